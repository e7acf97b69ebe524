/*
 * Binds the guideline detail screen's views into fields of GuidelineDetail: the image, title,
 * body, website row and link, and document row and text. Unbind sets all of these fields back to
 * null. Each lookup is required and typed, so a missing id or a wrong view class fails at bind
 * time with the quoted field name in the message.
 */
package com.dalnovex.accessibleqatar.features.content.accguidelines;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class GuidelineDetail_ViewBinding implements Unbinder {
  private GuidelineDetail target;

  /**
   * Searches the window's decor view, so it must be called after setContentView has placed the
   * layout.
   */
  public GuidelineDetail_ViewBinding(GuidelineDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuidelineDetail_ViewBinding(GuidelineDetail target, View source) {
    this.target = target;

    target.mImgGuideline = Utils.findRequiredViewAsType(source, R.id.img_guideline, "field 'mImgGuideline'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AppCompatTextView.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.body, "field 'mBody'", AppCompatTextView.class);
    target.mLyWebsite = Utils.findRequiredViewAsType(source, R.id.ly_website, "field 'mLyWebsite'", LinearLayout.class);
    target.mWebsite = Utils.findRequiredViewAsType(source, R.id.link, "field 'mWebsite'", AppCompatTextView.class);
    target.mLyDocument = Utils.findRequiredViewAsType(source, R.id.ly_document, "field 'mLyDocument'", LinearLayout.class);
    target.mDocument = Utils.findRequiredViewAsType(source, R.id.document, "field 'mDocument'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    GuidelineDetail target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGuideline = null;
    target.mTitle = null;
    target.mBody = null;
    target.mLyWebsite = null;
    target.mWebsite = null;
    target.mLyDocument = null;
    target.mDocument = null;
  }
}
