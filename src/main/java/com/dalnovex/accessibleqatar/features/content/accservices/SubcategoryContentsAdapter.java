/*
 * Loads the content items for one category and subcategory from DataSourceContent when the adapter
 * is built, then shows each one as a row with a thumbnail and title. Clicks on a row go to an
 * OnClickListener set by the caller, which gets the clicked view and its Content item. The list is
 * fetched once and never reloaded, so later changes to the data are not shown by this adapter.
 */
package com.dalnovex.accessibleqatar.features.content.accservices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceContent;
import com.dalnovex.accessibleqatar.dataaccess.models.Content;
import com.dalnovex.accessibleqatar.utils.GlideApp;

import java.util.List;

public class SubcategoryContentsAdapter extends RecyclerView.Adapter<SubcategoryContentsAdapter.ViewHolder> {
    private static final int LAYOUT = R.layout.list_item_accessibility_service;

    private List<Content> mSubcategoryList;

    private Context mContext;

    private LayoutInflater mInflater;

    private OnClickListener mOnClickListener;

    public SubcategoryContentsAdapter(Context context, String category, String subcategory) {
        mContext = context;

        // Opens the data source with DB_READ, passing single-element arrays so the query matches
        // exactly one category and one subcategory.
        DataSourceContent dataSourceContent = new DataSourceContent(context, DataSource.DB_READ);
        mSubcategoryList = dataSourceContent.getContents(new String[]{category}, new String[]{subcategory});
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Built from the first parent's context and reused for every later row.
     */
    public LayoutInflater getInflater(ViewGroup parent) {
        if (mInflater == null)
            mInflater = LayoutInflater.from(parent.getContext());

        return mInflater;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater(parent).inflate(LAYOUT, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The placeholder drawable shows while the image loads and stays if loading fails.
        GlideApp.with(mContext)
                .load(mSubcategoryList.get(position).getThumbnail())
                .placeholder(R.drawable.ph_accessible_qatar)
                .error(R.drawable.ph_accessible_qatar)
                .into(holder.imageView);
        // The title is set as plain text, so HTML markup in it would show as raw characters here.
        holder.textView.setText(mSubcategoryList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null result from the query counts as zero rows.
        return mSubcategoryList == null ? 0 : mSubcategoryList.size();
    }

    /**
     * Looks up its views with findViewById, so these fields are null if the layout lacks those
     * ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatTextView textView;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.img_accessibility_service_thumb);
            textView = itemView.findViewById(R.id.txt_accessibility_service_title);
        }

        @Override
        public void onClick(View view) {
            // Clicks do nothing until setOnClickListener has been called.
            if (mOnClickListener != null)
                mOnClickListener.onClick(view, mSubcategoryList.get(getAdapterPosition()));
        }
    }

    /**
     * Lets the owner decide what a tap does, receiving both the row view and the Content it shows.
     */
    public interface OnClickListener {
        void onClick(View view, Content item);
    }
}
