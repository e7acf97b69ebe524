/*
 * Lists a venue's questions, each row showing its 1-based number, the question text and a nested
 * list of its answers. Binding a row builds a fresh AnswersAdapter from that question's answers
 * and attaches it to the row's inner RecyclerView. The question list may be null or replaced later
 * through setQuestions, and every read goes through getVenueQuestions, which turns null into an
 * empty list.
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
import com.dalnovex.accessibleqatar.dataaccess.models.VenueQuestion;

import java.util.ArrayList;
import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder> {
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_index)
        AppCompatTextView textIndex;

        @BindView(R.id.text_name)
        AppCompatTextView textQuestion;

        @BindView(R.id.list_answers)
        RecyclerView listAnswers;

        public QuestionViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private Context mContext;

    private List<VenueQuestion> mVenueQuestions;

    public QuestionsAdapter(Context context, List<VenueQuestion> venueQuestions) {
        mContext = context;
        mVenueQuestions = venueQuestions;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(this.mContext).inflate(R.layout.list_item_question, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        final VenueQuestion item = getVenueQuestions().get(position);
        // Turns the 0-based position into a numbered label, e.g. position 0 becomes "1." and
        // position 4 becomes "5.".
        holder.textIndex.setText(String.format("%s.", position + 1));
        holder.textQuestion.setText(item.getText());
        // A new adapter is made on every bind, so a recycled row never keeps the previous
        // question's answers.
        holder.listAnswers.setAdapter(new AnswersAdapter(mContext, item.getVenueAnswers()));
    }

    @Override
    public int getItemCount() {
        return getVenueQuestions().size();
    }

    /**
     * Null becomes a kept empty list, giving a count of zero rather than a NullPointerException.
     */
    public List<VenueQuestion> getVenueQuestions() {
        if (mVenueQuestions == null) {
            mVenueQuestions = new ArrayList<>(0);
        }
        return mVenueQuestions;
    }

    /**
     * Stores the list as given; null is accepted because reads go through getVenueQuestions.
     */
    public void setQuestions(List<VenueQuestion> questions) {
        mVenueQuestions = questions;
    }
}
