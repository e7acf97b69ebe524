/*
 * Lists a venue's question categories; each row shows the capitalized name, a nested list of the
 * category's aids, and a detail button that appears only when the category has a note. Each bind
 * builds a fresh AidsAdapter and registers the row's view holder as its listener. An aid tap
 * therefore goes from AidsAdapter to the holder, which adds the category id and forwards it to
 * OnQuestionCategoryClickListener. The detail button passes the category's note to the same
 * listener. The holder's views are bound with ButterKnife in its constructor.
 */
package com.dalnovex.accessibleqatar.features.venue.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueAid;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueNote;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueQuestionCategory;

import it.pritavik.wdutils.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates RecyclerView adapter for question categories
 */
public class QuestionCategoriesAdapter extends RecyclerView.Adapter<QuestionCategoriesAdapter.QuestionCategoryViewHolder> {

    private Context mContext;
    private List<VenueQuestionCategory> mVenueQuestionCategories;
    private OnQuestionCategoryClickListener mOnQuestionCategoryClickListener;
    private int mVenueId;

    public QuestionCategoriesAdapter(Context context, int venueId, List<VenueQuestionCategory> venueQuestionCategories) {
        this.mContext = context;
        this.mVenueQuestionCategories = venueQuestionCategories;
        this.mVenueId = venueId;
    }

    @Override
    public QuestionCategoriesAdapter.QuestionCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.list_item_question_category, parent, false);
        return new QuestionCategoriesAdapter.QuestionCategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QuestionCategoriesAdapter.QuestionCategoryViewHolder holder, int position) {
        VenueQuestionCategory venueQuestionCategory = getVenueQuestionCategories().get(position);
        holder.textName.setText(TextUtils.capitalizeString(venueQuestionCategory.getName()));

        // A new adapter on every bind keeps a recycled row from showing the previous category's
        // aids. The venue id is passed so each aid row can count its stored answers.
        AidsAdapter aidsAdapter = new AidsAdapter(mContext, mVenueId, venueQuestionCategory.getVenueAids());
        aidsAdapter.setOnAidClickListener(holder);
        holder.listAids.setAdapter(aidsAdapter);

        // Visibility is set in both branches because a recycled row may still hold the button
        // state of an earlier category.
        if(venueQuestionCategory.getVenueNote() != null)
            holder.buttonDetails.setVisibility(View.VISIBLE);
        else
            holder.buttonDetails.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return getVenueQuestionCategories().size();
    }

    public List<VenueQuestionCategory> getVenueQuestionCategories() {
        if (mVenueQuestionCategories == null)
            mVenueQuestionCategories = new ArrayList<>(0);
        return mVenueQuestionCategories;
    }

    /**
     * Replaces the backing list only and sends no change notification, so rows already on screen
     * keep their old data until the adapter is refreshed.
     */
    public void setVenueQuestionCategories(List<VenueQuestionCategory> venueQuestionCategories) {
        this.mVenueQuestionCategories = venueQuestionCategories;
    }

    public void setOnQuestionCategoryClickListener(OnQuestionCategoryClickListener onQuestionCategoryClickListener) {
        this.mOnQuestionCategoryClickListener = onQuestionCategoryClickListener;
    }

    class QuestionCategoryViewHolder extends RecyclerView.ViewHolder implements AidsAdapter.OnAidClickListener {

        @BindView(R.id.text_name)
        AppCompatTextView textName;

        @BindView(R.id.button_detail)
        AppCompatButton buttonDetails;

        @BindView(R.id.list_aids)
        RecyclerView listAids;

        public QuestionCategoryViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onAidDetailClick(VenueAid venueAid) {
            // getAdapterPosition gives the holder's current row, so the category id comes from the
            // row whose nested list was tapped.
            if(mOnQuestionCategoryClickListener != null)
                mOnQuestionCategoryClickListener.onAidDetailClick(venueAid, mVenueQuestionCategories.get(getAdapterPosition()).getId());
        }

        /**
         * Reached through the ViewBinding class, which calls this from its debouncing click
         * listener on the detail button.
         */
        @OnClick(R.id.button_detail)
        void openNote() {
            if(mOnQuestionCategoryClickListener != null)
                mOnQuestionCategoryClickListener.onQuestionCategoryDetailClick(mVenueQuestionCategories.get(getAdapterPosition()).getVenueNote());
        }

    }

    /**
     * onAidDetailClick receives the aid together with its category id.
     * onQuestionCategoryDetailClick receives the category's note, which bind guarantees is
     * non-null whenever the button is visible.
     */
    public interface OnQuestionCategoryClickListener {
        void onAidDetailClick(VenueAid venueAid, int questionCategoryId);
        void onQuestionCategoryDetailClick(VenueNote venueNote);
    }

}
