/*
 * Connects one QuestionCategoryViewHolder to the views of its row through ButterKnife. The
 * constructor looks up the name text, the detail button and the aids list by id, and fails if any
 * is missing or of the wrong type. It also wires the detail button to openNote through a
 * debouncing click listener. unbind clears these fields and the button's listener, and may run
 * only once.
 */
package com.dalnovex.accessibleqatar.features.venue.detail;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class QuestionCategoriesAdapter$QuestionCategoryViewHolder_ViewBinding implements Unbinder {
  private QuestionCategoriesAdapter.QuestionCategoryViewHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same button it was set on.
   */
  private View buttonDetail;

  public QuestionCategoriesAdapter$QuestionCategoryViewHolder_ViewBinding(
      final QuestionCategoriesAdapter.QuestionCategoryViewHolder target, View source) {
    this.target = target;

    View view;
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.button_detail, "field 'buttonDetails' and method 'openNote'");
    target.buttonDetails = Utils.castView(view, R.id.button_detail, "field 'buttonDetails'", AppCompatButton.class);
    buttonDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openNote();
      }
    });
    target.listAids = Utils.findRequiredViewAsType(source, R.id.list_aids, "field 'listAids'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    QuestionCategoriesAdapter.QuestionCategoryViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textName = null;
    target.buttonDetails = null;
    target.listAids = null;

    buttonDetail.setOnClickListener(null);
    buttonDetail = null;
  }
}
