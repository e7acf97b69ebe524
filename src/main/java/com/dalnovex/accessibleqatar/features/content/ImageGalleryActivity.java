/*
 * Shows the photos of one content item, identified by the CONTENT_ID extra, as a swipeable
 * full-size pager with a position counter. onCreate initialises the big image viewer with a Glide
 * loader, then reads the photo URLs from the local database on an IO thread. Back on the main
 * thread it either copies them into mListPhoto and builds the pager, or finishes when there are
 * none. PhotoPagerAdapter reads mListPhoto for its count and pages, and the page listener updates
 * the counter.
 */
package com.dalnovex.accessibleqatar.features.content;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.room.AqRoomDatabase;
import com.dalnovex.accessibleqatar.dataaccess.room.AqRoomRepository;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ImageGalleryActivity extends AppCompatActivityExt {

    Context mContext;
    ViewPager mPager;
    TextView mIndex;
    int contentID;
    private PhotoPagerAdapter mAdapter;

    private ArrayList<String> mListPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before any BigImageView tries to show an image, because the views load
        // through this Glide-based loader.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));

        setContentView(R.layout.activity_gallery_image);

        mContext = this;
        mPager = findViewById(R.id.pager);

        // Defaults to 0 when the extra is absent.
        contentID = 0;
        //GET CONTENT ID
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("CONTENT_ID")) {
                contentID = getIntent().getExtras().getInt("CONTENT_ID");
            } else {
                finish();
            }
        } else {
            finish();
        }
        mListPhoto = new ArrayList<>();

        Observable.fromCallable(() -> {
            return AqRoomRepository.getInstance(AqRoomDatabase.getInstance(getApplicationContext())).getImageGalleryOfPost(
                    contentID);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(photos -> {
            if (!photos.isEmpty()) {
                // The adapter reads mListPhoto, so it must be filled before the adapter is set in
                // setupGallery.
                mListPhoto.addAll(photos);
                setupGallery(photos);
            } else {
                finish();
            }
        });
    }

    /**
     * The photos parameter supplies the total for the counter, while the adapter reads the same
     * entries from mListPhoto.
     */
    private void setupGallery(List<String> photos) {

        mIndex = findViewById(R.id.txt_index);
        // The pager starts on page 0, so the counter begins at 1. For example, 5 photos show
        // "1/5".
        mIndex.setText("1/" + photos.size());
        mAdapter = new PhotoPagerAdapter(mContext);
        // Keeps up to 3 pages alive on each side of the current one, so as many as 7 BigImageViews
        // can hold loaded images at once.
        mPager.setOffscreenPageLimit(3);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based. Selecting position 2 of 5 shows "3/5".
                mIndex.setText(String.valueOf(position + 1) + "/" + photos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mPager.setAdapter(mAdapter);
    }

    class PhotoPagerAdapter extends PagerAdapter {
        LayoutInflater mLayoutInflater;

        public PhotoPagerAdapter(Context context) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mListPhoto.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching, then added explicitly so that the same view
            // can be returned as the page key.
            View view = mLayoutInflater.inflate(R.layout.pager_gallery_item, container, false);
            container.addView(view);
            BigImageView mPhoto = view.findViewById(R.id.image);
            // Each stored entry is parsed as a URI and handed to the big image viewer to load.
            mPhoto.showImage(Uri.parse(mListPhoto.get(position)));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
