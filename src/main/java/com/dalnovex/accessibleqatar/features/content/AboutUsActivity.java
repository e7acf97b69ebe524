/*
 * Builds the About Us screen: an HTML description, a section for each content subcategory read
 * from DataSourceContent, a fixed accreditation section, and an embedded YouTube video. onCreate
 * fills a LinearLayout by hand in this order: the first subcategory's title and items, then
 * accreditation, then each remaining subcategory. It uses AboutUsAdapter only as a row factory and
 * never attaches it to a list view. Each row shows a content item's title and thumbnail and opens
 * ContentDetailActivity when tapped. The activity is also the YouTube initialization listener: it
 * cues the video when the player starts fresh, and the playback and state listeners it registers
 * do nothing.
 */
package com.dalnovex.accessibleqatar.features.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.google.android.youtube.player.YouTubePlayerView;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceContent;
import com.dalnovex.accessibleqatar.dataaccess.models.Content;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.utils.GlideApp;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;
import com.dalnovex.accessibleqatar.utils.Utils;

import java.util.List;

public class AboutUsActivity extends AppCompatActivityExt implements YouTubePlayer.OnInitializedListener {

    private LinearLayout mServicesContainer;
    private YouTubePlayerView mPlayerView;

    public static void start(Context context) {
        Intent startIntent = new Intent(context, AboutUsActivity.class);
        context.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

        //enable navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        AppCompatTextView textAboutUs;
        textAboutUs = findViewById(R.id.text_view_about_us_content);

        String aboutUsDescription = new DataSourceContent(this, DataSource.DB_READ).getAboutUsDescription();
        Spanned htmlText = HtmlCompat.fromHtml(aboutUsDescription);
        // The cast requires fromHtml to return a SpannableStringBuilder, the type trimSpannable is
        // given.
        textAboutUs.setText(Utils.trimSpannable((SpannableStringBuilder) htmlText));

        //Padding for the section titles
        int margin = (int) getResources().getDimension(R.dimen.section_extra_margin);

        mServicesContainer = findViewById(R.id.layout_about_us);
        if (mServicesContainer != null) {

            final List<String> subCategoryNames = new DataSourceContent(this, DataSource.DB_READ).getAboutUsSubcategories();

            // Clears whatever children the layout inflated with, so only the sections built below
            // appear.
            mServicesContainer.removeAllViews();

            //The first subcategory goes before the accreditation section.
            String subCategoryName = subCategoryNames.get(0);
            // A view created in code takes its orange subtitle look from the theme of this wrapped
            // context.
            ContextThemeWrapper titleContext = new ContextThemeWrapper(this, R.style.AppTheme_SubtitleOrange);
            AppCompatTextView titleView = new AppCompatTextView(titleContext);
            titleView.setText(subCategoryName);
            titleView.setPaddingRelative(margin, margin, margin, 0);
            mServicesContainer.addView(titleView);

            //Add subSection under each title
            AboutUsAdapter aboutUsAdapter = new AboutUsAdapter(this, subCategoryName);
            // Every row is built and appended at once, with no recycling, because the adapter
            // serves only as a row factory here.
            for (int i = 0; i < aboutUsAdapter.getCount(); i++) {
                View itemView = aboutUsAdapter.getView(i, null, mServicesContainer);
                mServicesContainer.addView(itemView);
            }

            ContextThemeWrapper madaTitleContext = new ContextThemeWrapper(this, R.style.AppTheme_SubtitleOrange);
            AppCompatTextView madaTitleView = new AppCompatTextView(madaTitleContext);
            madaTitleView.setText(R.string.label_accreditation);
            madaTitleView.setPaddingRelative(margin, margin, margin, 0);
            mServicesContainer.addView(madaTitleView);
            // Inflated with no parent, so the layout params of the XML root are dropped and the
            // container applies its defaults.
            mServicesContainer.addView(getLayoutInflater().inflate(R.layout.mada_item_about_us, null));

            // Starts at 1 because index 0 was rendered above the accreditation section. For
            // example, names [A, B, C] appear as A, accreditation, B, C.
            for (int i = 1; i < subCategoryNames.size(); i++) {

                subCategoryName = subCategoryNames.get(i);

                //Add subCategory Title
                ContextThemeWrapper titleSubContext = new ContextThemeWrapper(this, R.style.AppTheme_SubtitleOrange);
                AppCompatTextView subTitleView = new AppCompatTextView(titleSubContext);
                subTitleView.setText(subCategoryName);
                subTitleView.setPaddingRelative(margin, margin, margin, 0);
                mServicesContainer.addView(subTitleView);

                //Add subSection under each title
                AboutUsAdapter aboutUsSubAdapter = new AboutUsAdapter(this, subCategoryName);
                for (int j = 0; j < aboutUsSubAdapter.getCount(); j++) {
                    View itemView = aboutUsSubAdapter.getView(j, null, mServicesContainer);
                    mServicesContainer.addView(itemView);
                }
            }
        }

        // Uses the platform fragment manager because YouTubePlayerFragment is a platform fragment.
        // If the layout lacks that fragment, the result is null.
        YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);
        // The outcome arrives later through onInitializationSuccess or onInitializationFailure on
        // this activity.
        youTubePlayerFragment.initialize(getString(R.string.google_maps_key), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Track screen with Firebase Analytics
        App.getInstance().trackScreenWithFirebase(this, getString(R.string.ga_view_about_us));
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);

        // Cue the video unless the player was restored
        if (!wasRestored) {
            // cueVideo loads the video's thumbnail and metadata without starting playback.
            player.cueVideo(getString(R.string.about_us_video_id));
        }
    }

    /**
     * Each callback is empty; the listener is registered but reacts to nothing.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onBuffering(boolean b) {
        }

        @Override
        public void onSeekTo(int i) {
        }
    };

    /**
     * Each callback is empty, including onError, so player errors are not handled.
     */
    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoaded(String s) {
        }

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
        }
    };

    /**
     * Failure is not handled: nothing is shown or logged.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    /**
     * Queries DataSourceContent for one subcategory's content items in the constructor, so
     * getCount and getView work on that one result.
     */
    protected static class AboutUsAdapter extends BaseAdapter {

        private static final int LAYOUT = R.layout.list_item_about_us;

        private Context mContext;
        private List<Content> mSubcategoryList;
        private String mSubcategory;
        private LayoutInflater mInflater;


        public AboutUsAdapter(Context context, String subcategory) {
            mContext = context;
            mSubcategory = subcategory;
            mSubcategoryList = new DataSourceContent(mContext, DataSource.DB_READ).getAboutUs(subcategory);
        }

        private LayoutInflater getInflater(ViewGroup parent) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(parent.getContext());
            }
            return mInflater;
        }

        @Override
        public int getCount() {
            // A null query result counts as zero rows, so the loops in onCreate add nothing for
            // that subcategory.
            return mSubcategoryList == null ? 0 : mSubcategoryList.size();
        }

        @Override
        public Object getItem(int i) {
            return mSubcategoryList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0; onCreate never reads item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new item view is inflated for every position
            final View listView = getInflater(parent).inflate(LAYOUT, null);

            final Content categoryContent = (Content) getItem(position);

            AppCompatTextView txtTitle = listView.findViewById(R.id.txt_accessibility_service_title);
            if (txtTitle != null) {
                Spanned htmlText = HtmlCompat.fromHtml(categoryContent.getTitle());
                txtTitle.setText(Utils.trimSpannable((SpannableStringBuilder) htmlText));
            }

            ImageView imgServiceThumb = listView.findViewById(R.id.img_accessibility_service_thumb);
            if (imgServiceThumb != null) {
                // Glide loads the thumbnail asynchronously, shows the placeholder meanwhile, and
                // shows the same image if the load fails.
                GlideApp.with(mContext)
                        .load(categoryContent.getThumbnail())
                        .placeholder(R.drawable.ph_accessible_qatar)
                        .error(R.drawable.ph_accessible_qatar)
                        .into(imgServiceThumb);
            }

            // The lambda captures this row's Content, so each row opens its own item.
            listView.setOnClickListener(view -> ContentDetailActivity.start(view.getContext(), categoryContent));


            return listView;
        }

    }
}
