/*
 * One page of a swipeable image pager that loads a single image URL into its layout and reports
 * taps to a listener. newInstance stores the URL, title and position in the fragment arguments,
 * and onCreate reads them back. The listener is kept in a static field rather than in the
 * arguments. A tap calls the listener's OnSelect and then OnClick with the page position.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.notes;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.utils.GlideApp;

public class FragmentImage extends Fragment {

    private static final String ARGUMENT_IMAGE_URL = "ARGUMENT_IMAGE_URL";
    private static final String ARGUMENT_TITLE = "ARGUMENT_TITLE";
    private static final String ARGUMENT_POS = "ARGUMENT_POS";

    private String mImageUrl;
    private String mTitle;
    private int mPos;

    /**
     * This field is static, so every FragmentImage shares it, and each newInstance call replaces
     * it for all existing pages.
     */
    private static ImageClickListener mListener;

    /**
     * The arguments survive fragment recreation; the listener is not stored in them.
     */
    public static FragmentImage newInstance(String imageUrl, String title, int pos, ImageClickListener listener) {
        final FragmentImage fragment = new FragmentImage();
        mListener = listener;
        final Bundle args = new Bundle();
        args.putString(ARGUMENT_IMAGE_URL, imageUrl);
        args.putString(ARGUMENT_TITLE, title);
        args.putInt(ARGUMENT_POS, pos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: a null URL and title, and position 0.
        if (getArguments() != null) {
            mImageUrl = getArguments().getString(ARGUMENT_IMAGE_URL);
            mTitle = getArguments().getString(ARGUMENT_TITLE);
            mPos = getArguments().getInt(ARGUMENT_POS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.list_item_venue_note_image, container, false);

        Log.d("Image", "url:" + mImageUrl);
        Log.d("Image", "title: " + mTitle);

        final ImageView image = rootView.findViewById(R.id.image_note_detail);
        // The null check covers layouts that lack the image view.
        if (image != null) {
            GlideApp.with(getActivity()).load(mImageUrl).placeholder(R.drawable.ph_accessible_qatar).into(image);
            image.setOnClickListener(v -> {
                // The listener is null when none was ever passed to newInstance.
                if (mListener != null) {
                    mListener.OnSelect(mPos);
                    mListener.OnClick(mPos);
                }
            });
        }

        return rootView;
    }
}
