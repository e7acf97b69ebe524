/*
 * Fills the answer row holder's text field from its row view and clears it again in unbind. The
 * holder's constructor triggers the binding, and unbind may run only once.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.aid;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class AnswersAdapter$AnswerViewHolder_ViewBinding implements Unbinder {
  private AnswersAdapter.AnswerViewHolder target;

  @UiThread
  public AnswersAdapter$AnswerViewHolder_ViewBinding(AnswersAdapter.AnswerViewHolder target,
      View source) {
    this.target = target;

    // Finds txt_answer in the row and casts it. The lookup throws an exception naming the field if
    // the view is missing or has another type.
    target.txtAnswer = Utils.findRequiredViewAsType(source, R.id.txt_answer, "field 'txtAnswer'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswersAdapter.AnswerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAnswer = null;
  }
}
