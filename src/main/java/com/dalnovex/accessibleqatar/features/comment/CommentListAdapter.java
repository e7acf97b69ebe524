/*
 * ArrayAdapter that builds one comment row per position for adapter-backed list views. It fills
 * the rating, title, HTML content and reformatted date from a VenueComment. Unlike the recycler
 * adapter in this package, it ignores the convert view and inflates a fresh row on every call.
 */
package com.dalnovex.accessibleqatar.features.comment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueComment;
import com.dalnovex.accessibleqatar.utils.DateUtils;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;
import com.dalnovex.accessibleqatar.utils.Utils;

import java.util.List;

public class CommentListAdapter extends ArrayAdapter<VenueComment> {

    public CommentListAdapter(Context context, List<VenueComment> comments) {
        // Resource id 0 works because getView is overridden and inflates its own layout; the base
        // class only holds the list.
        super(context, 0, comments);
    }

    @Override
    public View getView(int position, View recycledConvertView, ViewGroup parent) {
        // A new item view is inflated for every position
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_comment, parent, false);

        RatingBar commentRatingBar = itemView.findViewById(R.id.rating_comment);
        AppCompatTextView commentTitleView = itemView.findViewById(R.id.txt_comment_title);
        AppCompatTextView commentContentView = itemView.findViewById(R.id.txt_comment_content);
        AppCompatTextView commentDateView = itemView.findViewById(R.id.txt_comment_date);
        View dividerView = itemView.findViewById(R.id.comment_divider);

        // Get the data item for this position
        VenueComment venueComment = getItem(position);

        // A null item leaves the row exactly as inflated, with no data filled in and the divider
        // at its layout default.
        if (venueComment != null) {

            if (commentRatingBar != null) {
                commentRatingBar.setRating(venueComment.getRating());
                // The description is the rating label followed by the rating's string form, so
                // screen readers announce the number.
                commentRatingBar.setContentDescription(parent.getContext().getString(R.string.cd_rating) + String.valueOf(venueComment.getRating()));
            }

            if (commentTitleView != null) {
                // String.valueOf turns a null title into the text "null" instead of throwing.
                commentTitleView.setText(String.valueOf(venueComment.getTitle()));
            }

            if (commentContentView != null) {
                // The cast requires fromHtml to return a SpannableStringBuilder, since that is the
                // type trimSpannable is given. Any other Spanned type would throw
                // ClassCastException.
                commentContentView.setText(  Utils.trimSpannable((SpannableStringBuilder)(HtmlCompat.fromHtml(venueComment.getContent()))) );
            }

            if (commentDateView != null) {
                commentDateView.setText(DateUtils.reformatDate(venueComment.getDate()));
            }

            // Show the divider below the item
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        return itemView;
    }
}
