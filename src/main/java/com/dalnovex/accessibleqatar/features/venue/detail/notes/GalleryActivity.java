/*
 * Full-screen gallery that pages through a list of image URLs, with a page indicator and a titled
 * toolbar. start puts the URL list and title into the intent, and onCreate reads them from the
 * intent on first launch or from saved state after recreation. onSaveInstanceState writes them
 * back under the same keys. The pager adapter is built inline, and each page is a new
 * TouchImageView into which Glide loads the URL at that position.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.notes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.booking.rtlviewpager.RtlViewPager;
import com.rd.PageIndicatorView;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.shared.customviews.TouchImageView;
import com.dalnovex.accessibleqatar.utils.GlideApp;

import it.pritavik.wdutils.TextUtils;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivityExt {

    /**
     * Key for the URL list in both the intent extra and the saved state.
     */
    public final static String IMAGES = "IMAGES";
    /**
     * Key for the title in both the intent extra and the saved state.
     */
    public final static String TITLE = "TITLE";

    /**
     * Set to the activity itself; the inline pager adapter uses it to create and load image views.
     */
    private Context mContext;
    private ArrayList<String> mImages;
    private String mTitle;


    public static void start(Context context, ArrayList<String> images, String title) {
        final Intent intent = new Intent(context, GalleryActivity.class);
        intent.putStringArrayListExtra(IMAGES, images);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // A fresh launch reads the intent, while a recreated activity reads what
        // onSaveInstanceState stored, with the title defaulting to an empty string.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            mImages = intent.getStringArrayListExtra(IMAGES);
            mTitle = intent.getStringExtra(TITLE);
        } else {
            mImages = savedInstanceState.getStringArrayList(IMAGES);
            mTitle = savedInstanceState.getString(TITLE, "");
        }

        mContext = this;

        final RtlViewPager viewPager = findViewById(R.id.viewPager_gallery);
        // With no URL list or no pager view, the adapter and page indicator are skipped, leaving
        // only the toolbar.
        if (mImages != null && viewPager != null) {
            viewPager.setAdapter(new PagerAdapter() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // A new view is built for each page because destroyItem removes pages from the
                    // container when the pager drops them.
                    final TouchImageView photoView = new TouchImageView(mContext);
                    photoView.setAdjustViewBounds(true);
                    GlideApp.with(mContext).load(mImages.get(position)).placeholder(R.drawable.ph_accessible_qatar).into(photoView);
                    // Index 0 places the page first among the container's children; the pager
                    // matches it back to its page through isViewFromObject.
                    container.addView(photoView, 0);
                    return photoView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // The object is the view returned by instantiateItem, so it can be removed
                    // directly.
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return mImages.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the view itself as the page key, so an identity
                    // comparison is enough.
                    return view == object;
                }
            });

            PageIndicatorView pageIndicatorView = findViewById(R.id.titlePageIndicator_gallery);
            // Links the indicator to the pager so the selected dot follows swipes.
            pageIndicatorView.setViewPager(viewPager);
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);
        // A null or blank title leaves the toolbar's default title in place.
        if(!TextUtils.isNullOrWhitespace(mTitle)){
            getSupportActionBar().setTitle(mTitle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the two values that onCreate restores when savedInstanceState is not null.
        outState.putStringArrayList(IMAGES, mImages);
        outState.putString(TITLE, mTitle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
