/*
 * Shows one Content item passed in through start(), picking one of two layouts by category and
 * filling in only the fields that the chosen layout contains. Optional fields appear only when the
 * item has text for them. onCreate restores the item from the launch intent or from saved state,
 * reloads its images from the local database, then calls setupGui. setupGui binds an image pager,
 * shows the labelled fields and starts two background queries that reveal the photo and video
 * gallery buttons. The share intent built in onCreate is attached to the toolbar only for
 * categories other than about-us and access-service. onResume logs a screen view labelled by
 * category.
 */
package com.dalnovex.accessibleqatar.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceContent;
import com.dalnovex.accessibleqatar.dataaccess.models.Content;
import com.dalnovex.accessibleqatar.dataaccess.models.ContentCategory;
import com.dalnovex.accessibleqatar.dataaccess.room.AqRoomDatabase;
import com.dalnovex.accessibleqatar.dataaccess.room.AqRoomRepository;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.utils.DateUtils;
import com.dalnovex.accessibleqatar.utils.GlideApp;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;

import it.pritavik.wdutils.TextUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Content Detail activity class.
 */

public class ContentDetailActivity extends AppCompatActivityExt {

    /**
     * One key serves both as the launch intent extra and as the saved-state entry, so onCreate can
     * read either source the same way.
     */
    private static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    private Content mContent;
    private Intent mShareIntent;
    private ShareActionProvider mShareActionProvider;

    /**
     * Holds the activity so the anonymous pager adapter and the click lambdas, where `this` means
     * something else, can reach it.
     */
    private Context mContext;

    /**
     * Starts the activity.
     *
     * @param context Application context.
     * @param content News Event object to be displayed.
     */
    public static void start(final Context context, final Content content) {
        // The item is stored as a Parcelable extra and read back with getParcelable in onCreate.
        final Intent intent = new Intent(context, ContentDetailActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        final Bundle extras = getIntent().getExtras();

        // Launch extras are checked first, and on recreation the original intent is normally still
        // present. The saved copy is therefore read only when the intent carries no extras at all.
        if (extras != null) {
            this.mContent = extras.getParcelable(EXTRA_CONTENT);
        } else if (savedInstanceState != null) {
            this.mContent = savedInstanceState.getParcelable(EXTRA_CONTENT);
        } else {
            // Close the activity.
            finish();
        }

        if (this.mContent != null) {

            // Images are loaded from the local database by the item's id before setupGui runs. The
            // pager adapter reads getImages() for both its page count and each page's image.
            mContent.setImages(new DataSourceContent(this, DataSource.DB_READ).getContentImages(mContent.getId()));

            // An item whose categories include about-us or access-service gets the separate
            // layout. onCreateOptionsMenu repeats the same test to decide whether to offer
            // sharing.
            if (mContent.getCategory().contains(ContentCategory.ABOUT_US) || mContent.getCategory().contains(ContentCategory.ACCESS_SERVICE)) {
                setContentView(R.layout.activity_about_us_acc_service_detail);
            } else {
                setContentView(R.layout.activity_news_event_detail);
            }

            // This must follow setContentView so the lookup finds the toolbar. Both layouts are
            // expected to define a view with this id.
            final Toolbar mToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(mToolbar);
            mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

            setupGui();

            // The share text is the item's share URL. The intent is kept in a field because the
            // share provider receives it later, in onCreateOptionsMenu.
            mShareIntent = new Intent();
            mShareIntent.setAction(Intent.ACTION_SEND);
            mShareIntent.setType("text/plain");
            mShareIntent.putExtra(Intent.EXTRA_TEXT, mContent.getShareUrl());
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current item lets the savedInstanceState branch in onCreate restore it when
        // the intent has no extras.
        outState.putParcelable(EXTRA_CONTENT, mContent);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Sharing is offered only for the categories that use the news/event layout, which mirrors
        // the layout choice in onCreate.
        if (!mContent.getCategory().contains(ContentCategory.ABOUT_US) && !mContent.getCategory().contains(ContentCategory.ACCESS_SERVICE)) {
            getMenuInflater().inflate(R.menu.menu_share, menu);

            final MenuItem item = menu.findItem(R.id.action_share);
            mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
            // The action provider can be null if the menu item declares none. In that case the
            // share intent is simply never attached.
            if (mShareActionProvider != null) {
                mShareActionProvider.setShareIntent(mShareIntent);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            // The share item's behaviour comes from its action provider, so it falls through to
            // the default handling.
            case R.id.action_share:
                return super.onOptionsItemSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupGui() {
        // The two layouts contain different views, which is why this lookup and the ones below are
        // each null-checked before use.
        final ViewPager mPager = findViewById(R.id.img_news_event);
        if (mPager != null) {
            // The adapter reads mContent.getImages() live, so it relies on the list set in
            // onCreate staying unchanged while the pager is shown.
            mPager.setAdapter(new PagerAdapter() {

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // Each page is a new ImageView whose image Glide loads asynchronously, showing
                    // the placeholder until the load completes.
                    ImageView view = new ImageView(mContext);
                    view.setAdjustViewBounds(true);
                    GlideApp.with(mContext)
                            .load(mContent.getImages().get(position))
                            .placeholder(R.drawable.ph_accessible_qatar)
                            .into(view);
                    container.addView(view, 0);
                    return view;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position,
                                        @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return mContent.getImages().size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    // Pages are the views themselves, so identity comparison is enough.
                    return view == object;
                }
            });
            mPager.setContentDescription("");
        }

        final AppCompatTextView mTitle = findViewById(R.id.txt_news_event_title);
        if (mTitle != null) {
            mTitle.setText(HtmlCompat.fromHtml(mContent.getTitle()));
        }
        final AppCompatTextView mContentText = findViewById(R.id.txt_news_event_content);
        // The body is shown only when it has non-blank text. Otherwise the view keeps the
        // visibility the layout gives it.
        if (mContentText != null && !TextUtils.isNullOrWhitespace(mContent.getContent())) {
            mContentText.setVisibility(View.VISIBLE);
            // Raw line breaks are turned into <br /> tags so they survive HTML parsing. "\r\n" is
            // replaced first so each such break becomes one tag rather than two. For example,
            // "a\r\nb" becomes "a<br />b", not "a<br /><br />b".
            mContentText.setText(HtmlCompat.fromHtml(mContent.getContent().replace("\r\n", "<br />").replace("\n", "<br />").replace("\r", "<br />")));
        }
        final AppCompatTextView mDate = findViewById(R.id.txt_news_event_date);
        if (mDate != null) {
            mDate.setText(DateUtils.reformatDate(mContent.getDate()));
        }
        final AppCompatTextView mAdressLbl = findViewById(R.id.lbl_news_event_address);
        final AppCompatTextView mAddress = findViewById(R.id.txt_news_event_address);
        // Set when any contact-type field is shown, and it decides the divider's visibility at the
        // end. Address, contact, telephone, mobile, fax and site set it, but location does not.
        boolean contentAdressVisible = false;
        // Address and location need both their label and value views present, plus non-blank text.
        if (mAddress != null && mAdressLbl != null && !TextUtils.isNullOrWhitespace(mContent.getAddress())) {
            contentAdressVisible = true;
            mAddress.setText(mContent.getAddress());
            mAddress.setVisibility(View.VISIBLE);
            mAdressLbl.setVisibility(View.VISIBLE);
        }
        final AppCompatTextView mLocationLbl = findViewById(R.id.lbl_news_event_location);
        final AppCompatTextView mLocation = findViewById(R.id.txt_news_event_location);
        if (mLocation != null && mLocationLbl != null && !TextUtils.isNullOrWhitespace(mContent.getLocation())) {
            mLocation.setText(mContent.getLocation());
            mLocation.setVisibility(View.VISIBLE);
            mLocationLbl.setVisibility(View.VISIBLE);
        }

        final AppCompatTextView mContactPersonLbl = findViewById(R.id.lbl_news_event_contact);
        final AppCompatTextView mContactPerson = findViewById(R.id.txt_news_event_contact);
        if (mContactPerson != null && mContactPersonLbl != null && !TextUtils.isNullOrWhitespace(mContent.getContact())) {
            contentAdressVisible = true;
            mContactPerson.setText(mContent.getContact());
            mContactPerson.setVisibility(View.VISIBLE);
            mContactPersonLbl.setVisibility(View.VISIBLE);
        }
        final AppCompatTextView mTelephone = findViewById(R.id.txt_news_event_telephone);
        // For telephone, mobile, fax and site the value view is required, but the label is shown
        // only if the layout has one.
        if (mTelephone != null && !TextUtils.isNullOrWhitespace(mContent.getTelephone())) {
            contentAdressVisible = true;
            mTelephone.setText(mContent.getTelephone());
            mTelephone.setVisibility(View.VISIBLE);
            final AppCompatTextView mTelephoneLbl = findViewById(R.id.lbl_news_event_telephone);
            if (mTelephoneLbl != null) {
                mTelephoneLbl.setVisibility(View.VISIBLE);
            }
        }

        final AppCompatTextView mMobile = findViewById(R.id.txt_news_event_mobile);
        if (mMobile != null && !TextUtils.isNullOrWhitespace(mContent.getMobile())) {
            contentAdressVisible = true;
            mMobile.setText(mContent.getMobile());
            mMobile.setVisibility(View.VISIBLE);
            final AppCompatTextView mMobileLbl = findViewById(R.id.lbl_news_event_mobile);
            if (mMobileLbl != null) {
                mMobileLbl.setVisibility(View.VISIBLE);
            }
        }

        final AppCompatTextView mFax = findViewById(R.id.txt_news_event_fax);
        if (mFax != null && !TextUtils.isNullOrWhitespace(mContent.getFax())) {
            contentAdressVisible = true;
            mFax.setText(mContent.getFax());
            mFax.setVisibility(View.VISIBLE);
            final AppCompatTextView mFaxLbl = findViewById(R.id.lbl_news_event_fax);
            if (mFaxLbl != null) {
                mFaxLbl.setVisibility(View.VISIBLE);
            }
        }

        final AppCompatTextView mSite = findViewById(R.id.txt_news_event_site);
        if (mSite != null && !TextUtils.isNullOrWhitespace(mContent.getSite())) {
            contentAdressVisible = true;
            SpannableString spanString = new SpannableString(mContent.getSite());
            // The underline spans the whole string. For example, a 15-character site gets a span
            // over 0 to 15. Only styling is applied here, with no click handling.
            spanString.setSpan(new UnderlineSpan(), 0, mContent.getSite().length(), 0);
            mSite.setText(spanString);
            mSite.setVisibility(View.VISIBLE);
            final AppCompatTextView mSiteLbl = findViewById(R.id.lbl_news_event_site);
            if (mSiteLbl != null) {
                mSiteLbl.setVisibility(View.VISIBLE);
            }
        }

        final View mEventDivider = findViewById(R.id.event_divider);
        if (mEventDivider != null) {
            // GONE also removes the divider's space when no contact field was shown.
            mEventDivider.setVisibility(contentAdressVisible ? View.VISIBLE : View.GONE);
        }

        // Event takes priority over the other title rules. About-us and access-service items use
        // their subcategory as the title. Any other category keeps the action bar's existing
        // title.
        if (mContent.getCategory().contains(ContentCategory.EVENT)) {
            getSupportActionBar().setTitle(R.string.title_activity_event_detail);
        } else if (mContent.getCategory().contains(ContentCategory.ABOUT_US) || mContent.getCategory().contains(ContentCategory.ACCESS_SERVICE)) {
            getSupportActionBar().setTitle(mContent.getSubcategory());
        }

        // The gallery lookup runs on the IO scheduler, and its result is delivered on the main
        // thread because the subscriber changes views.
        Observable.fromCallable(() -> {
            return AqRoomRepository.getInstance(AqRoomDatabase.getInstance(getApplicationContext())).getImageGalleryOfPost(mContent.getId());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(photos -> {
            if (!photos.isEmpty()) {
                // This assumes both layouts contain the photo gallery container and its open
                // button.
                findViewById(R.id.ly_photo_gallery).setVisibility(View.VISIBLE);
                findViewById(R.id.img_open_photo).setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ImageGalleryActivity.class);
                    // The extra key must match the one that ImageGalleryActivity and
                    // VideoGalleryActivity read.
                    intent.putExtra("CONTENT_ID", mContent.getId());
                    startActivity(intent);
                });
            }
        });

        Observable.fromCallable(() -> {
            return AqRoomRepository.getInstance(AqRoomDatabase.getInstance(getApplicationContext())).getVideoGalleryOfPost(mContent.getId());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(videos -> {
            if (!videos.isEmpty()) {
                findViewById(R.id.ly_video_gallery).setVisibility(View.VISIBLE);
                findViewById(R.id.img_open_video).setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, VideoGalleryActivity.class);
                    intent.putExtra("CONTENT_ID", mContent.getId());
                    // The video gallery also receives the title, which it shows in its toolbar.
                    intent.putExtra("CONTENT_TITLE", mContent.getTitle());
                    startActivity(intent);
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mContent can be null here when onCreate found no extras and no saved state.
        if (mContent != null) {
            // The first matching category wins, checked in the order news, event, access-service,
            // about-us. The screen name takes the form "<label>: <invariant name>".
            if (mContent.getCategory().contains(ContentCategory.NEWS)) {
                App.getInstance().trackScreenWithFirebase(this,String.format("%s: %s", getString(R.string.ga_view_news_detail), mContent.getInvariantName()));
            } else if (mContent.getCategory().contains(ContentCategory.EVENT)) {
                App.getInstance().trackScreenWithFirebase(this,String.format("%s: %s", getString(R.string.ga_view_event_detail), mContent.getInvariantName()));
            } else if (mContent.getCategory().contains(ContentCategory.ACCESS_SERVICE)) {
                App.getInstance().trackScreenWithFirebase(this,String.format("%s: %s", getString(R.string.ga_view_accessibility_services_detail), mContent.getInvariantName()));
            } else if (mContent.getCategory().contains(ContentCategory.ABOUT_US)) {
                App.getInstance().trackScreenWithFirebase(this,String.format("%s: %s", getString(R.string.ga_view_about_us_detail), mContent.getInvariantName()));
            }
        }
    }
}
