/*
 * Shows one venue's aids as rows, each a single AppCompatTextView, and passes taps on rows to an
 * OnAidClickListener. On each bind, a row asks DataSourceVenues how many question answers are
 * stored for this venue, the aid's question category and the aid. A count above zero underlines
 * the text, makes the row clickable and adds a forward arrow. The aid's value then picks a yes
 * icon, a no icon or none, along with a spoken description. Taps are dropped until a listener is
 * set through setOnAidClickListener.
 */
package com.dalnovex.accessibleqatar.features.venue.detail;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueAid;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates RecyclerView adapter for aids
 */
public class AidsAdapter extends RecyclerView.Adapter<AidsAdapter.AidViewHolder> {

    private Context mContext;
    private int mVenueId;
    private List<VenueAid> mVenueAids;
    private AidsAdapter.OnAidClickListener mOnAidClickListener;
    /**
     * Opened in read mode once per adapter and queried on every bind, so the answer count is read
     * again each time a row scrolls into view.
     */
    private DataSourceVenues mDataSourceVenues;

    public AidsAdapter(Context context, int venueId, List<VenueAid> venueAids) {
        this.mContext = context;
        this.mVenueId = venueId;
        this.mVenueAids = venueAids;
        this.mDataSourceVenues = new DataSourceVenues(context, DataSource.DB_READ);
    }

    @Override
    public AidsAdapter.AidViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // bind casts the inflated root to AppCompatTextView, so list_item_aid must have a text
        // view as its root.
        View itemView = inflater.inflate(R.layout.list_item_aid, parent, false);
        return new AidsAdapter.AidViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AidsAdapter.AidViewHolder holder, int position) {
        holder.bind(getVenueAids().get(position));
    }

    @Override
    public int getItemCount() {
        return getVenueAids().size();
    }

    /**
     * Swaps a null list for an empty one, so a category without aids reports zero rows instead of
     * failing.
     */
    private List<VenueAid> getVenueAids() {
        if (mVenueAids == null)
            mVenueAids = new ArrayList<>(0);
        return mVenueAids;
    }

    public void setOnAidClickListener(AidsAdapter.OnAidClickListener onAidClickListener) {
        this.mOnAidClickListener = onAidClickListener;
    }

    class AidViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AidViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mOnAidClickListener != null)
                mOnAidClickListener.onAidDetailClick(getVenueAids().get(getAdapterPosition()));
        }

        void bind(VenueAid venueAid) {
            AppCompatTextView textView = (AppCompatTextView) itemView;
            textView.setText(venueAid.getAidName());

            boolean hasAnswer = mDataSourceVenues.countVenueQuestionsAnswers(mVenueId, venueAid.getQuestionCategoryId(), venueAid.getAidId()) > 0;
            // Both branches change only the underline bit and keep the other paint flags. Clearing
            // it matters because a recycled row may still carry the underline from its previous
            // aid.
            if(hasAnswer) {
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }

            // Only aids with recorded answers can be opened
            itemView.setClickable(hasAnswer);

            // A positive value marks the aid as available and a negative one as unavailable. Zero
            // clears the icons and the content description a recycled row may still hold.
            if(venueAid.getValue() > 0) {
                // An aid named "Ramp" is announced as "Ramp " followed by the available string, so
                // screen readers hear the name and the state together.
                textView.setContentDescription(textView.getText() + " " + mContext.getString(R.string.cd_aid_available));
                // The end slot gets the forward arrow only when answers exist, which matches the
                // clickable state set above.
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_yes_48dp,
                        0, hasAnswer ? R.drawable.ic_forward_36dp : 0, 0);
                textView.setCompoundDrawablePadding(20);
            } else if(venueAid.getValue() < 0) {
                textView.setContentDescription(textView.getText() + " " + mContext.getString(R.string.cd_aid_unavailable));
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_no_48dp,
                        0, hasAnswer ? R.drawable.ic_forward_36dp : 0, 0);
                textView.setCompoundDrawablePadding(20);
            } else {
                textView.setContentDescription(null);
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

    }

    public interface OnAidClickListener {
        void onAidDetailClick(VenueAid venueAid);
    }

}
