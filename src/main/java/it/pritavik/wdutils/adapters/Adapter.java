package it.pritavik.wdutils.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This adapter provides a reference and a quick implementation for retrieving the main inflater
 * from which the views are instantiated.
 *
 * @param <VH> The RecyclerViewHolder type.
 */
public abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

  private LayoutInflater mInflater;

  /**
   * Create a root inflater.
   *
   * @param parent The parent ViewGroup.
   * @return The root inflater.
   */
  protected LayoutInflater getInflater(ViewGroup parent) {
    if (mInflater == null) {
      mInflater = LayoutInflater.from(parent.getContext());
    }
    return mInflater;
  }

  /**
   * Inflate a view from an inflater.
   *
   * @param layout The layout.
   * @param parent The parent ViewGroup.
   * @return The inflated view.
   */
  protected View inflateView(@LayoutRes int layout, ViewGroup parent) {
    return getInflater(parent).inflate(layout, parent, false);
  }
}
