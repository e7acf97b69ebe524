/*
 * Displays one tutorial page. newInstance stores the Tutorial as a Parcelable argument, onCreate
 * reads it back, and onCreateView fills the title, image and content views from its resource ids.
 * Keeping the model in arguments rather than in a constructor lets the system recreate the
 * fragment with the same page.
 */
package com.dalnovex.accessibleqatar.features.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.dalnovex.accessibleqatar.R;

public class TutorialFragment extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private final static String PAGE_MODEL = "PAGE_MODEL";

    private Tutorial mTutorial;

    /**
     * Only the Tutorial goes into the arguments, so it must be Parcelable.
     */
    public static TutorialFragment newInstance(Tutorial tutorial, int position, int total) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putParcelable(PAGE_MODEL, tutorial);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading here means mTutorial is set before onCreateView; with no arguments it stays null
        // and the inflated layout is returned unfilled.
        if (getArguments() != null)
            mTutorial = getArguments().getParcelable(PAGE_MODEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);

        // Each view is null-checked so a layout without one of these ids still inflates and shows
        // the rest.
        if(mTutorial != null){
            AppCompatTextView txtTitle = (AppCompatTextView) view.findViewById(R.id.txt_tutorial_title);
            if(txtTitle != null) {
                txtTitle.setText(getResources().getString(mTutorial.title));
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.image_view_tutorial);
            // An image id of zero or below is skipped, leaving whatever the layout shows; title
            // and content ids are used without such a check.
            if(imageView != null && mTutorial.image > 0){
                imageView.setImageResource(mTutorial.image);
            }

            AppCompatTextView txtContent = (AppCompatTextView) view.findViewById(R.id.txt_tutorial_content);
            if(txtContent != null) {
                txtContent.setText(getResources().getString(mTutorial.content));
            }
        }

        return view;
    }
}
