/*
 * Supplies one FragmentImage page for each image URL. As the pages' listener, it opens the full
 * gallery when any page is tapped.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.notes;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ImagesPagerAdapter extends FragmentStatePagerAdapter implements ImageClickListener {

    private Context mContext;
    public ArrayList<String> mImages;
    private String mTitle;

    public ImagesPagerAdapter(FragmentManager fm, ArrayList<String> images, Context context, String title) {
        super(fm);
        mContext = context;
        mTitle = title;
        mImages = images;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its URL, an empty title, its position and this adapter as its listener.
        return FragmentImage.newInstance(getImages().get(position), "", position, this);
    }

    @Override
    public int getCount() {
        return getImages().size();
    }

    /**
     * Left empty; only OnClick reacts to taps.
     */
    @Override
    public void OnSelect(int pos) {
    }

    /**
     * Opens GalleryActivity with the whole list and the title. The tapped position is not passed,
     * so the gallery starts on its first image.
     */
    @Override
    public void OnClick(int pos) {
        GalleryActivity.start(mContext, getImages(), mTitle);
    }

    /**
     * A null list becomes a kept empty one, giving zero pages.
     */
    public ArrayList<String> getImages() {
        if (mImages == null) {
            mImages = new ArrayList<>(0);
        }
        return mImages;
    }
}
