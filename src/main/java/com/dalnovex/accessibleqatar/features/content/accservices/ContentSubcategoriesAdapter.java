/*
 * Lists the subcategory names of one category as HTML-formatted text rows, and tapping a row opens
 * SubcategoryActivity for that category and subcategory. The category is fixed per adapter; each
 * holder remembers the name it was last bound to, and its click handler sends that name on.
 */
package com.dalnovex.accessibleqatar.features.content.accservices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;

import java.util.ArrayList;
import java.util.List;

class ContentSubcategoriesAdapter extends RecyclerView.Adapter<ContentSubcategoriesAdapter.ViewHolder> {
    private static final int LAYOUT = R.layout.list_item_accessibility_service_subcategory;

    private Context mContext;
    private String mCategory;
    private List<String> mSubcategories;

    ContentSubcategoriesAdapter(Context context, String category, List<String> subcategories) {
        mContext = context;
        mCategory = category;
        mSubcategories = subcategories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(LAYOUT, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stored on the holder so onClick can use the name without looking up the position again;
        // it stays null until the first bind.
        holder.mSubcategory = getSubcategories().get(position);

        if (holder.txtSubcategory != null)
            holder.txtSubcategory.setText(HtmlCompat.fromHtml(holder.mSubcategory));
    }

    @Override
    public int getItemCount() {
        return getSubcategories().size();
    }

    /**
     * A null list passed to the constructor becomes an empty list on first use, so the adapter
     * shows zero rows; later calls reuse that same list.
     */
    private List<String> getSubcategories() {
        if (mSubcategories == null) {
            mSubcategories = new ArrayList<>(0);
        }

        return mSubcategories;
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.txt_accessibility_service_subcategory)
        AppCompatTextView txtSubcategory;

        String mSubcategory;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Sends the adapter's category together with the name set in the latest
            // onBindViewHolder call.
            SubcategoryActivity.start(mContext, mCategory, mSubcategory);
        }
    }

}
