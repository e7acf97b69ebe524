/*
 * Looks up the five views of a venue row and assigns them to a VenueListAdapter.ViewHolder, then
 * clears those fields again on unbind. Each lookup is required, so a row layout that lacks any of
 * these ids fails here at construction instead of leaving a null field for the adapter.
 */
package com.dalnovex.accessibleqatar.features.venue.list;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class VenueListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VenueListAdapter.ViewHolder target;

  public VenueListAdapter$ViewHolder_ViewBinding(VenueListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_venue_thumb, "field 'imgThumb'", ImageView.class);
    target.imgAccessibilityLevel = Utils.findRequiredViewAsType(source, R.id.img_venue_accessibility_level, "field 'imgAccessibilityLevel'", ImageView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.info_icon, "field 'imgInfo'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_venue_name, "field 'txtName'", AppCompatTextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_venue_distance, "field 'txtDistance'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    VenueListAdapter.ViewHolder target = this.target;
    // The target reference also serves as the bound flag: a second unbind finds it null and throws
    // rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.imgAccessibilityLevel = null;
    target.imgInfo = null;
    target.txtName = null;
    target.txtDistance = null;
  }
}
