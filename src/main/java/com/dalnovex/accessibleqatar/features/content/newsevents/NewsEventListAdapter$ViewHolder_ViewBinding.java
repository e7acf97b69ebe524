/*
 * Fills the thumbnail, title and date fields of a NewsEventListAdapter.ViewHolder from one list
 * row; unbind sets those fields back to null.
 */
package com.dalnovex.accessibleqatar.features.content.newsevents;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class NewsEventListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewsEventListAdapter.ViewHolder target;

  public NewsEventListAdapter$ViewHolder_ViewBinding(NewsEventListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there has a different type.
    target.imgPic = Utils.findRequiredViewAsType(source, R.id.img_news_event_thumb, "field 'imgPic'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_news_event_title, "field 'txtTitle'", AppCompatTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_news_event_date, "field 'txtDate'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    NewsEventListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPic = null;
    target.txtTitle = null;
    target.txtDate = null;
  }
}
