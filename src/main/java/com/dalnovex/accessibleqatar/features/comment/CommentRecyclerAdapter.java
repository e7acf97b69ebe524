/*
 * RecyclerView adapter that binds each VenueComment to a reusable row with a rating bar, title,
 * HTML content and date, and opens the comment's detail screen when a row is tapped.
 * onCreateViewHolder inflates a row, and the ViewHolder looks up its views once. onBindViewHolder
 * fills those views and stores the comment in the holder, so the click handler sends whichever
 * comment the row currently shows. The list is kept by reference from the constructor, so the rows
 * reflect the caller's list.
 */
package com.dalnovex.accessibleqatar.features.comment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueComment;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;
import com.dalnovex.accessibleqatar.utils.Utils;

import java.util.List;

/**
 * This class is used to display a list of venue comments.
 */
class CommentRecyclerAdapter extends RecyclerView.Adapter<CommentRecyclerAdapter.ViewHolder> {

    private static final int LAYOUT = R.layout.recycler_item_comment;

    private Context mContext;
    private List<VenueComment> mCommentList;
    private LayoutInflater mInflater;

    CommentRecyclerAdapter(Context context, List<VenueComment> venueComments) {
        mContext = context;
        mCommentList = venueComments;
    }

    /**
     * Creates the inflater from the first parent's context and reuses it for every later row.
     */
    private LayoutInflater getInflater(ViewGroup parent) {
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

        VenueComment venueComment = mCommentList.get(position);
        // Holders are reused across positions, so this must be overwritten on every bind.
        // Otherwise a tap would open an earlier comment.
        holder.mComment = venueComment;

        // A rating of -1 means no rating. The bar then shows none and has no content description.
        if (holder.ratingBar != null && venueComment.getRating() != -1) {
            holder.ratingBar.setRating(venueComment.getRating());
            holder.ratingBar.setContentDescription(mContext.getString(R.string.cd_rating) + String.valueOf(venueComment.getRating()));
        } else if (holder.ratingBar != null) {
            holder.ratingBar.setRating(0);
            holder.ratingBar.setContentDescription(null);
        }

        if (holder.txtTitle != null) {
            holder.txtTitle.setText(String.valueOf((venueComment.getTitle())));
        }

        if (holder.txtContent != null) {
            // Content is trimmed as plain text before HTML parsing, and again as a spannable after
            // parsing.
            holder.txtContent.setText( Utils.trimSpannable((SpannableStringBuilder)(HtmlCompat.fromHtml(venueComment.getContent().trim()))));
        }

        if (holder.txtDate != null) {
            // Unlike CommentListAdapter, the date is shown as stored, without reformatting.
            holder.txtDate.setText(venueComment.getDate());
        }
    }

    @Override
    public int getItemCount() {
        return mCommentList.size();
    }

    /**
     * A non-static inner class, so onClick can reach the adapter's mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RatingBar ratingBar;
        AppCompatTextView txtTitle;
        AppCompatTextView txtContent;
        AppCompatTextView txtDate;
        VenueComment mComment;

        //get references to all the views on a single item
        public ViewHolder(View view) {

            super(view);

            // Makes the whole row respond to taps and able to take keyboard or accessibility
            // focus.
            view.setClickable(true);
            view.setFocusable(true);
            view.setOnClickListener(this);

            ratingBar = view.findViewById(R.id.rating_comment);
            txtTitle = view.findViewById(R.id.txt_comment_title);
            txtContent = view.findViewById(R.id.txt_comment_content);
            txtDate = view.findViewById(R.id.txt_comment_date);
        }

        @Override
        public void onClick(View view) {

            // Send the selected Comment to the Comment Detail Activity
            CommentDetailActivity.start(mContext, mComment);
        }
    }
}
