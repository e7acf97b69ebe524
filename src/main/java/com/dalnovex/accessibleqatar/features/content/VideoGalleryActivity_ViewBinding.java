/*
 * Binds the video gallery screen's RecyclerView into the activity's mRecycleView field and sets it
 * back to null on unbind. The one-argument constructor searches the window's decor view, so it
 * must run after the content view is set.
 */
package com.dalnovex.accessibleqatar.features.content;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovex.accessibleqatar.R;

public class VideoGalleryActivity_ViewBinding implements Unbinder {
  private VideoGalleryActivity target;

  public VideoGalleryActivity_ViewBinding(VideoGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoGalleryActivity_ViewBinding(VideoGalleryActivity target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VideoGalleryActivity target = this.target;
    // Unbind works only once: the target is dropped on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
  }
}
