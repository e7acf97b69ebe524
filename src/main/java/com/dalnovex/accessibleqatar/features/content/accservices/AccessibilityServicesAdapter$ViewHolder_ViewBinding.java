/*
 * Binds one accessibility-service list row to its holder by finding the thumbnail image and title
 * text in the row view by id and storing them in the holder's fields; unbind later clears those
 * fields so the holder stops referring to the views.
 */
package com.dalnovex.accessibleqatar.features.content.accservices;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class AccessibilityServicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccessibilityServicesAdapter.ViewHolder target;

  public AccessibilityServicesAdapter$ViewHolder_ViewBinding(
      AccessibilityServicesAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the row has no view with this id or it is
    // not the given type, so a layout change shows up when the row is created.
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_accessibility_service_thumb, "field 'imgPic'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_accessibility_service_title, "field 'txtTitle'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    AccessibilityServicesAdapter.ViewHolder target = this.target;
    // Unbinding is one-shot: a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPic = null;
    target.txtTitle = null;
  }
}
