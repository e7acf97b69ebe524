/*
 * Supplies the rows of the guidelines list. The constructor loads "guidelines.json" from the app's
 * private files and parses it with Gson. Each row shows a Glide-loaded image and the post title,
 * and a tap hands the tapped Guideline to the listener set through setOnClickListener. The list is
 * loaded only in the constructor, and a null list counts as zero rows.
 */
package com.dalnovex.accessibleqatar.features.content.accguidelines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.models.Guideline;
import com.dalnovex.accessibleqatar.models.ListGuidelines;
import com.dalnovex.accessibleqatar.utils.GlideApp;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * List Guidelines Adapter
 */

public class GuidelinesContentsAdapter extends RecyclerView.Adapter<GuidelinesContentsAdapter.ViewHolder> {
  private static final int LAYOUT = R.layout.list_item_accessibility_service;

  private List<Guideline> mListGuidelines;
  private OnClickListener mOnClickListener;
  private LayoutInflater mInflater;
  private Context mContext;
  private TextView mTextViewComingSoon;

  public GuidelinesContentsAdapter(Context context, TextView textViewComingSoon) {
    mContext = context;
    mTextViewComingSoon = textViewComingSoon;
    // Loading runs in the constructor on the caller's thread, so mContext and mTextViewComingSoon
    // must be assigned before this line.
    mListGuidelines = getGuidelinesFromFile();
  }

  /**
   * Any failure, such as a missing or unreadable file, returns null. The coming-soon text is shown
   * only when the file parses but has no guidelines or an empty list.
   */
  private List<Guideline> getGuidelinesFromFile() {
    try {
      // openFileInput reads from the app's internal files directory, not from assets; a missing
      // file throws and ends in the catch below.
      InputStream inputStream = mContext.openFileInput("guidelines.json");

      if (inputStream != null) {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        char[] inputBuffer = new char[inputStream.available()];
        int charCount = inputStreamReader.read(inputBuffer);
        inputStream.close();
        // The buffer is sized in bytes, so only the chars actually read are used
        String json = new String(inputBuffer, 0, Math.max(charCount, 0));
        ListGuidelines listGuidelines = new Gson().fromJson(json, ListGuidelines.class);
        if (listGuidelines.getGuidelines() == null || listGuidelines.getGuidelines().isEmpty()) {
          mTextViewComingSoon.setVisibility(View.VISIBLE);
        }
        return listGuidelines.getGuidelines();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public void setOnClickListener(OnClickListener onClickListener) {
    mOnClickListener = onClickListener;
  }

  public LayoutInflater getInflater(ViewGroup parent) {
    // Created lazily from the first parent's context and then reused for every later row.
    if (mInflater == null) {
      mInflater = LayoutInflater.from(parent.getContext());
    }

    return mInflater;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = getInflater(parent).inflate(LAYOUT, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // The same drawable is used while loading and when loading fails, so a row whose image cannot
    // be fetched still shows the default picture.
    GlideApp.with(mContext)
            .load(mListGuidelines.get(position).getImage())
            .placeholder(R.drawable.ph_accessible_qatar)
            .error(R.drawable.ph_accessible_qatar)
            .into(holder.imageView);

    holder.textView.setText(mListGuidelines.get(position).getPostTitle());
  }

  @Override
  public int getItemCount() {
    // Covers the null returned when the file cannot be read, so the list just shows no rows.
    return mListGuidelines == null ? 0 : mListGuidelines.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView imageView;
    private AppCompatTextView textView;

    public ViewHolder(View itemView) {
      super(itemView);
      // The whole row is the click target; the holder registers itself so it can look up the bound
      // item by position.
      itemView.setClickable(true);
      itemView.setOnClickListener(this);
      imageView = (ImageView) itemView.findViewById(R.id.img_accessibility_service_thumb);
      textView = (AppCompatTextView) itemView.findViewById(R.id.txt_accessibility_service_title);
    }

    @Override
    public void onClick(View view) {
      if (mOnClickListener != null) {
        // getAdapterPosition gives the row's current index into the same list that
        // onBindViewHolder reads from.
        mOnClickListener.onClick(view, mListGuidelines.get(getAdapterPosition()));
      }
    }
  }

  /**
   * Implemented by the activity to receive the tapped view together with its Guideline.
   */
  public interface OnClickListener {
    void onClick(View v, Guideline item);
  }
}
