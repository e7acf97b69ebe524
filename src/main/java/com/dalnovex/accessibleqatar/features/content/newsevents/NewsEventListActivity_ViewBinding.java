/*
 * Connects NewsEventListActivity to its layout. It looks up the RecyclerView and the two filter
 * radio buttons, stores the list in the activity's field, and forwards each radio's checked state
 * to showNews or showEvents. The radio views are kept so that unbind can detach their listeners
 * and clear the activity's reference. After unbind, this binding cannot be used again.
 */
package com.dalnovex.accessibleqatar.features.content.newsevents;

import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class NewsEventListActivity_ViewBinding implements Unbinder {
  private NewsEventListActivity target;

  private View viewFilterNews;

  private View viewFilterEvents;

  public NewsEventListActivity_ViewBinding(NewsEventListActivity target) {
    // Uses the window's decor view as the root, so all three ids are searched in the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewsEventListActivity_ViewBinding(final NewsEventListActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing or, for the list, is not a RecyclerView. A
    // layout change that drops one of these views therefore fails here, at bind time.
    target.mRecyclerNewsEvents = Utils.findRequiredViewAsType(source, R.id.list_news_events, "field 'mRecyclerNewsEvents'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.radio_filter_news, "method 'showNews'");
    viewFilterNews = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.showNews(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_filter_events, "method 'showEvents'");
    viewFilterEvents = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.showEvents(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    NewsEventListActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerNewsEvents = null;

    ((CompoundButton) viewFilterNews).setOnCheckedChangeListener(null);
    viewFilterNews = null;
    ((CompoundButton) viewFilterEvents).setOnCheckedChangeListener(null);
    viewFilterEvents = null;
  }
}
