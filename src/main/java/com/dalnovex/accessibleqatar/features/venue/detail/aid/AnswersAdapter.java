/*
 * Shows a list of venue answers as rows of text in a RecyclerView. The list passed to the
 * constructor is read in place, and each row takes the text of the answer at its position. A null
 * list is swapped for an empty one the first time it is read, so the adapter then reports zero
 * rows.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.aid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueAnswer;

import java.util.ArrayList;
import java.util.List;

public class AnswersAdapter extends RecyclerView.Adapter<AnswersAdapter.AnswerViewHolder> {

    /**
     * Row holder whose text field ButterKnife fills when the holder is constructed.
     */
    class AnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_answer)
        AppCompatTextView txtAnswer;

        public AnswerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private Context mContext;

    private List<VenueAnswer> mQuestionAnswers;

    public AnswersAdapter(Context context, List<VenueAnswer> items) {
        mContext = context;
        mQuestionAnswers = items;
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_answer, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, and getItemCount reads this same
        // list.
        final VenueAnswer item = getVenueAnswer().get(position);
        holder.txtAnswer.setText(item.getText());
    }

    @Override
    public int getItemCount() {
        return getVenueAnswer().size();
    }

    /**
     * Replaces a null list with an empty one and keeps it, so neither the count nor the bind ever
     * sees null.
     */
    private List<VenueAnswer> getVenueAnswer() {
        if (mQuestionAnswers == null) {
            mQuestionAnswers = new ArrayList<>(0);
        }
        return mQuestionAnswers;
    }
}
