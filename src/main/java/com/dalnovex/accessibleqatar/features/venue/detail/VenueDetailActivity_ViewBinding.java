/*
 * Binds fifteen views of VenueDetailActivity through ButterKnife. These are the question category
 * list, the comments container and its two buttons, the top and bottom rating bars with their
 * labels and no-rating texts, the aids counter views, the empty-aids text and the scroll view.
 * Each lookup goes by id and fails with the quoted field name if the view is missing or has
 * another type, so the layout must contain all of them. unbind sets every field back to null and
 * can run only once per binding.
 */
package com.dalnovex.accessibleqatar.features.venue.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class VenueDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value afterwards marks the binding as cleared.
   */
  private VenueDetailActivity target;

  public VenueDetailActivity_ViewBinding(VenueDetailActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view to search instead of the activity window.
   */
  public VenueDetailActivity_ViewBinding(VenueDetailActivity target, View source) {
    this.target = target;

    // The quoted field name in each message identifies which activity field lacks its view when a
    // lookup fails.
    target.mListQuestionCategories = Utils.findRequiredViewAsType(source, R.id.list_question_categories, "field 'mListQuestionCategories'", RecyclerView.class);
    target.mLayoutCommentList = Utils.findRequiredViewAsType(source, R.id.comments_container, "field 'mLayoutCommentList'", LinearLayout.class);
    target.mButtonComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'mButtonComment'", AppCompatButton.class);
    target.mButtonReadComments = Utils.findRequiredViewAsType(source, R.id.btn_read_comments, "field 'mButtonReadComments'", AppCompatButton.class);
    target.ratingBarTop = Utils.findRequiredViewAsType(source, R.id.rating_top, "field 'ratingBarTop'", AppCompatRatingBar.class);
    target.ratingBarBottom = Utils.findRequiredViewAsType(source, R.id.rating_bottom, "field 'ratingBarBottom'", AppCompatRatingBar.class);
    target.textNoRatingTop = Utils.findRequiredViewAsType(source, R.id.txt_no_rating_top, "field 'textNoRatingTop'", AppCompatTextView.class);
    target.textNoRatingBottom = Utils.findRequiredViewAsType(source, R.id.txt_no_rating_bottom, "field 'textNoRatingBottom'", AppCompatTextView.class);
    target.lblRatingTop = Utils.findRequiredViewAsType(source, R.id.lbl_rating_top, "field 'lblRatingTop'", AppCompatTextView.class);
    target.lblRatingBottom = Utils.findRequiredViewAsType(source, R.id.lbl_rating_bottom, "field 'lblRatingBottom'", AppCompatTextView.class);
    target.aidsCounter = Utils.findRequiredViewAsType(source, R.id.venue_aids_counter, "field 'aidsCounter'", LinearLayout.class);
    target.txtAidsCounter = Utils.findRequiredViewAsType(source, R.id.txt_aids_counter, "field 'txtAidsCounter'", AppCompatTextView.class);
    target.lblAidsCounter = Utils.findRequiredViewAsType(source, R.id.lbl_aids_counter, "field 'lblAidsCounter'", AppCompatTextView.class);
    target.txtAidsEmpty = Utils.findRequiredViewAsType(source, R.id.txt_aids_empty, "field 'txtAidsEmpty'", AppCompatTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    VenueDetailActivity target = this.target;
    // Calling unbind a second time throws. The target is read into a local and cleared first, and
    // the fields are then nulled through that local.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListQuestionCategories = null;
    target.mLayoutCommentList = null;
    target.mButtonComment = null;
    target.mButtonReadComments = null;
    target.ratingBarTop = null;
    target.ratingBarBottom = null;
    target.textNoRatingTop = null;
    target.textNoRatingBottom = null;
    target.lblRatingTop = null;
    target.lblRatingBottom = null;
    target.aidsCounter = null;
    target.txtAidsCounter = null;
    target.lblAidsCounter = null;
    target.txtAidsEmpty = null;
    target.scrollView = null;
  }
}
