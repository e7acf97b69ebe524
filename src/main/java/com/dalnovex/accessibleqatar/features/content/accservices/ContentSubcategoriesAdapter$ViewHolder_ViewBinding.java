/*
 * Binds one subcategory row to its holder by finding the subcategory text view in the row by id,
 * and clears that field again on unbind.
 */
package com.dalnovex.accessibleqatar.features.content.accservices;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class ContentSubcategoriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContentSubcategoriesAdapter.ViewHolder target;

  public ContentSubcategoriesAdapter$ViewHolder_ViewBinding(
      ContentSubcategoriesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no such view or it has another type.
    target.txtSubcategory = Utils.findRequiredViewAsType(source, R.id.txt_accessibility_service_subcategory, "field 'txtSubcategory'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ContentSubcategoriesAdapter.ViewHolder target = this.target;
    // A second unbind call throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSubcategory = null;
  }
}
