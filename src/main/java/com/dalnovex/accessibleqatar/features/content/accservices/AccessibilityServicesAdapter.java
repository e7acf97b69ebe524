/*
 * Shows a list of Content items as rows with a thumbnail image and an HTML-formatted title, and
 * opens ContentDetailActivity for the tapped item. The adapter holds the caller's list and
 * context, and each row holder reads both through the enclosing adapter instance. The item count
 * and every lookup come straight from that list.
 */
package com.dalnovex.accessibleqatar.features.content.accservices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.models.Content;
import com.dalnovex.accessibleqatar.features.content.ContentDetailActivity;
import com.dalnovex.accessibleqatar.utils.GlideApp;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;

import java.util.List;

public class AccessibilityServicesAdapter extends RecyclerView.Adapter<AccessibilityServicesAdapter.ViewHolder> {
    private static final int LAYOUT = R.layout.list_item_accessibility_service;

    private Context mContext;
    private List<Content> mAccessibleServiceList;

    public AccessibilityServicesAdapter(Context context, List<Content> modelList) {
        mContext = context;
        mAccessibleServiceList = modelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(LAYOUT, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Content item = mAccessibleServiceList.get(position);

        // Glide shows the placeholder while loading and the same drawable if loading fails, so a
        // row never keeps the previous item's image.
        if (holder.imgPic != null)
            GlideApp.with(mContext)
                    .load(item.getThumbnail())
                    .placeholder(R.drawable.ph_accessible_qatar)
                    .error(R.drawable.ph_accessible_qatar)
                    .into(holder.imgPic);

        if (holder.txtTitle != null)
            holder.txtTitle.setText(HtmlCompat.fromHtml(item.getTitle()));
    }

    @Override
    public int getItemCount() {
        return mAccessibleServiceList.size();
    }


    /**
     * Not static, so clicks can use the adapter's context and list directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.txt_accessibility_service_title)
        AppCompatTextView txtTitle;

        @BindView(R.id.img_accessibility_service_thumb)
        ImageView imgPic;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills txtTitle and imgPic from itemView using the ids in the BindView annotations.
            ButterKnife.bind(this, itemView);
            itemView.setClickable(true);
            itemView.setFocusable(true);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION comes back while the item is being removed or before layout catches up;
            // checking for it keeps get from being called with -1.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                ContentDetailActivity.start(mContext, mAccessibleServiceList.get(getAdapterPosition()));
            }
        }
    }

}
