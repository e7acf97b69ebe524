/*
 * Binds the activity's question list and aid image fields to views found in its layout, and clears
 * them in unbind. Calling unbind a second time throws.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.aid;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class VenueAidActivity_ViewBinding implements Unbinder {
  private VenueAidActivity target;

  @UiThread
  public VenueAidActivity_ViewBinding(VenueAidActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VenueAidActivity_ViewBinding(VenueAidActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.mQuestionsList = Utils.findRequiredViewAsType(source, R.id.list_questions, "field 'mQuestionsList'", RecyclerView.class);
    target.mImageAid = Utils.findRequiredViewAsType(source, R.id.image_aid, "field 'mImageAid'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VenueAidActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQuestionsList = null;
    target.mImageAid = null;
  }
}
