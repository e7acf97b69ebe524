/*
 * Fills the question row holder's index, question text and nested answer list from its row view,
 * and nulls them in unbind. Because the target is cleared on the first unbind, a second call
 * throws.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.aid;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class QuestionsAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
  private QuestionsAdapter.QuestionViewHolder target;

  @UiThread
  public QuestionsAdapter$QuestionViewHolder_ViewBinding(QuestionsAdapter.QuestionViewHolder target,
      View source) {
    this.target = target;

    target.textIndex = Utils.findRequiredViewAsType(source, R.id.text_index, "field 'textIndex'", AppCompatTextView.class);
    // The question text field is bound to the view with id text_name.
    target.textQuestion = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textQuestion'", AppCompatTextView.class);
    // Nested RecyclerView that QuestionsAdapter later fills with an AnswersAdapter.
    target.listAnswers = Utils.findRequiredViewAsType(source, R.id.list_answers, "field 'listAnswers'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionsAdapter.QuestionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textIndex = null;
    target.textQuestion = null;
    target.listAnswers = null;
  }
}
