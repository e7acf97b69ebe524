/*
 * Connects VenuesListActivity to its layout. It assigns the RecyclerView field, routes the checked
 * changes of the two sort radio buttons to the sort methods and the clicks of the two filter
 * buttons to the dialog openers, and undoes all of this in unbind. The views are kept in fields so
 * that unbind can detach their listeners.
 */
package com.dalnovex.accessibleqatar.features.venue.list;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class VenuesListActivity_ViewBinding implements Unbinder {
  private VenuesListActivity target;

  private View radioSortAlpha;

  private View radioSortDistance;

  private View btnAccessibility;

  private View btnCategories;

  public VenuesListActivity_ViewBinding(VenuesListActivity target) {
    // Without an explicit root, views are looked up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VenuesListActivity_ViewBinding(final VenuesListActivity target, View source) {
    this.target = target;

    target.mVenueList = Utils.findRequiredViewAsType(source, R.id.list_venues, "field 'mVenueList'", RecyclerView.class);
    View view;
    // Each view is required, so a missing id fails here with the quoted field or method name in
    // the message.
    view = Utils.findRequiredView(source, R.id.radio_sort_alpha, "method 'sortAlphabetically'");
    radioSortAlpha = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
          target.sortAlphabetically(checked);
        }
      });
    view = Utils.findRequiredView(source, R.id.radio_sort_distance, "method 'sortByDistance'");
    radioSortDistance = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
          target.sortByDistance(checked);
        }
      });
    view = Utils.findRequiredView(source, R.id.btn_accessibility, "method 'openAccessLevelFilter'");
    btnAccessibility = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openAccessLevelFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_categories, "method 'openCategoriesFilter'");
    btnCategories = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openCategoriesFilter();
      }
    });
  }

  @Override
  public void unbind() {
    VenuesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the references are dropped, so the views no longer call into an
    // unbound activity. A second unbind throws because target is already null.
    target.mVenueList = null;

    ((CompoundButton) radioSortAlpha).setOnCheckedChangeListener(null);
    radioSortAlpha = null;
    ((CompoundButton) radioSortDistance).setOnCheckedChangeListener(null);
    radioSortDistance = null;
    btnAccessibility.setOnClickListener(null);
    btnAccessibility = null;
    btnCategories.setOnClickListener(null);
    btnCategories = null;
  }
}
