/*
 * Feeds a RecyclerView with either the news entries or the event entries from a full content list.
 * The full list is kept as given, and filter rebuilds mShownElements from it; getItemCount and
 * onBindViewHolder both read mShownElements. The constructor runs filter(false), so news is shown
 * first. Each row shows a thumbnail loaded with Glide, the title parsed as HTML and a reformatted
 * date, and a tap opens ContentDetailActivity for that row's item.
 */
package com.dalnovex.accessibleqatar.features.content.newsevents;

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
import com.dalnovex.accessibleqatar.dataaccess.models.ContentCategory;
import com.dalnovex.accessibleqatar.features.content.ContentDetailActivity;
import com.dalnovex.accessibleqatar.utils.DateUtils;
import com.dalnovex.accessibleqatar.utils.GlideApp;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;

import java.util.ArrayList;
import java.util.List;

public class NewsEventListAdapter extends RecyclerView.Adapter<NewsEventListAdapter.ViewHolder> {

    private static final int LAYOUT = R.layout.list_item_news_event;

    private LayoutInflater mInflater;
    /**
     * Holds the subset of mContentList currently on screen; the RecyclerView's positions index
     * into this list.
     */
    private ArrayList<Content> mShownElements;
    private List<Content> mContentList;
    private Context mContext;

    public NewsEventListAdapter(Context context, List<Content> contents) {
        mContext = context;
        mContentList = contents;
        // The capacity is the full list size, which is the most either filter can keep.
        mShownElements = new ArrayList<>(mContentList.size());
        filter(false);
    }

    /**
     * The inflater is created once, from the first parent's context, and reused for every later
     * row.
     */
    public LayoutInflater getInflater(ViewGroup parent) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(parent.getContext());
        }

        return mInflater;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater(parent).inflate(LAYOUT, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so the content is reassigned on every bind; onClick reads it, so a
        // tap opens the item now shown rather than one bound earlier.
        Content content = mShownElements.get(position);

        // Cache the content object to avoid unnecessary calls to get item
        holder.mContent = content;

        if (holder.imgPic != null) {
            String url = content.getThumbnail();
            // Shows the same placeholder drawable while the image loads and when the load fails.
            GlideApp.with(mContext)
                    .load(url)
                    .placeholder(R.drawable.ph_accessible_qatar)
                    .error(R.drawable.ph_accessible_qatar)
                    .into(holder.imgPic);
        }

        if (holder.txtTitle != null) {
            holder.txtTitle.setText(HtmlCompat.fromHtml(content.getTitle()));
        }

        if (holder.txtDate != null) {
            holder.txtDate.setText(DateUtils.reformatDate(content.getDate()));
        }
    }

    @Override
    public int getItemCount() {
        return mShownElements.size();
    }

    /**
     * Filters and updates the shown list
     * @param events    true to show events, false to show news
     */
    public void filter(boolean events) {
        // Rebuilds the list from scratch on each call. Example: with A tagged news, B tagged event
        // and C tagged both, filter(false) shows A and C, and filter(true) shows B and C. An entry
        // with neither tag never appears.
        mShownElements.clear();

        for(Content element : mContentList) {
            if (events) {
                if (element.getCategory().contains(ContentCategory.EVENT))
                    mShownElements.add(element);
            } else {
                if (element.getCategory().contains(ContentCategory.NEWS))
                    mShownElements.add(element);
            }
        }

        // Refreshes the whole list, because any position may have changed.
        notifyDataSetChanged();
    }

    /**
     * Holds the views of a list item
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_news_event_thumb)
        ImageView imgPic;

        @BindView(R.id.txt_news_event_title)
        AppCompatTextView txtTitle;

        @BindView(R.id.txt_news_event_date)
        AppCompatTextView txtDate;

        /**
         * Set by onBindViewHolder before the row can be tapped. Because the holder is an inner
         * class, onClick can use the adapter's mContext.
         */
        Content mContent;

        public ViewHolder(View view) {
            super(view);
            // Binding fills the three view fields. Making the row clickable and focusable lets the
            // whole row take taps and keyboard or accessibility focus.
            ButterKnife.bind(this, view);
            view.setClickable(true);
            view.setFocusable(true);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ContentDetailActivity.start(mContext, mContent);
        }

    }
}
