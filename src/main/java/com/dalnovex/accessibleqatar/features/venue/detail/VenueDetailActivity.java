/*
 * Shows one venue's details, starting from data already on the device and then refreshing it once
 * from the web service. The venue arrives as a parcelable extra and stays in mVenue for the
 * activity's lifetime. onCreate reads categories and comments from the local database, then
 * setupGui fills the contact fields, description, address, distance, image, embedded map, rating
 * bars, aid counter and the first comments. While the activity is resumed, a connectivity receiver
 * calls checkComments, which starts getVenueDetails at most once at a time until one download
 * succeeds; that download writes to the database in a transaction and redraws categories, ratings
 * and comments. A single location fix updates the distance, and every tapped view is routed
 * through onClick by its id.
 */
package com.dalnovex.accessibleqatar.features.venue.detail;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.annotations.CategoryIconSizeDef;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueAid;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueComment;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueNote;
import com.dalnovex.accessibleqatar.dataaccess.response.GsonArrayDeserializer;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenueDetails;
import com.dalnovex.accessibleqatar.features.comment.AddCommentActivity;
import com.dalnovex.accessibleqatar.features.comment.CommentListActivity;
import com.dalnovex.accessibleqatar.features.comment.CommentListAdapter;
import com.dalnovex.accessibleqatar.features.main.WsUpdate;
import com.dalnovex.accessibleqatar.features.venue.detail.aid.VenueAidActivity;
import com.dalnovex.accessibleqatar.features.venue.detail.notes.NoteActivity;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.shared.UserAccessActivity;
import com.dalnovex.accessibleqatar.user.User;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.DateUtils;
import com.dalnovex.accessibleqatar.utils.GlideApp;
import com.dalnovex.accessibleqatar.utils.HtmlCompat;
import com.dalnovex.accessibleqatar.utils.Language;
import com.dalnovex.accessibleqatar.utils.NetworkChangeReceiver;
import com.dalnovex.accessibleqatar.utils.Utils;

import it.pritavik.locationmanagerhelper.ActivityLocationManagerHelper;
import it.pritavik.locationmanagerhelper.LocationManagerHelper;
import it.pritavik.wdutils.TextUtils;

import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the listener for map readiness, map taps, view clicks, location fixes and
 * question-category clicks, so each registration passes this and every callback reads the same
 * mVenue.
 */
public class VenueDetailActivity extends AppCompatActivityExt implements
        OnMapReadyCallback,
        GoogleMap.OnMapClickListener,
        View.OnClickListener,
        LocationManagerHelper.OnLocationListener,
        QuestionCategoriesAdapter.OnQuestionCategoryClickListener
{
    /**
     * One key serves both the launching intent extra and the saved-state bundle, so onCreate can
     * read the venue from either place.
     */
    public static final String EXTRA_VENUE = "EXTRA_VENUE";

    /**
     * Set once in onCreate; most methods dereference it unchecked, so they rely on onCreate having
     * found a venue.
     */
    private Venue mVenue;
    /**
     * Looked up in setupGui and null until then; setTxtDistanceText checks it because location
     * callbacks may arrive at any time.
     */
    private AppCompatTextView mTxtDistance;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.txt_aids_counter)
    AppCompatTextView txtAidsCounter;

    @BindView(R.id.txt_aids_empty)
    AppCompatTextView txtAidsEmpty;

    @BindView(R.id.venue_aids_counter)
    LinearLayout aidsCounter;

    @BindView(R.id.lbl_aids_counter)
    AppCompatTextView lblAidsCounter;

    @BindView(R.id.comments_container)
    LinearLayout mLayoutCommentList;

    @BindView(R.id.list_question_categories)
    RecyclerView mListQuestionCategories;

    @BindView(R.id.rating_top)
    AppCompatRatingBar ratingBarTop;

    @BindView(R.id.rating_bottom)
    AppCompatRatingBar ratingBarBottom;

    @BindView(R.id.lbl_rating_top)
    AppCompatTextView lblRatingTop;

    @BindView(R.id.lbl_rating_bottom)
    AppCompatTextView lblRatingBottom;

    @BindView(R.id.txt_no_rating_top)
    AppCompatTextView textNoRatingTop;

    @BindView(R.id.txt_no_rating_bottom)
    AppCompatTextView textNoRatingBottom;

    @BindView(R.id.btn_read_comments)
    AppCompatButton mButtonReadComments;

    @BindView(R.id.btn_comment)
    AppCompatButton mButtonComment;

    /**
     * Built in onCreate from the database categories; after a successful download its data is
     * replaced and refreshed rather than a new adapter being set.
     */
    QuestionCategoriesAdapter mQuestionCategoriesAdapter;
    /**
     * Stays null when no venue was found, which is why onDestroy checks it before releasing it.
     */
    private ActivityLocationManagerHelper mLocationManagerHelper;
    /**
     * Built in onCreate with the venue's share URL and handed to the share action provider when
     * the options menu is created.
     */
    private Intent mShareIntent;
    /**
     * Comes from the database in onCreate and again after each successful download; the screen
     * shows at most three, while the comment list screen gets all of them.
     */
    private ArrayList<VenueComment> mVenueComments;
    /**
     * The running or last download; checkComments reads its state so that no second request starts
     * while one is in flight, and onDestroy unsubscribes it.
     */
    private Subscription mSubscription;
    /**
     * The mean comment rating, assigned by updateRatingBars and read right after to choose which
     * rating views to show.
     */
    private float mAverageRating;
    /**
     * Set only after a response with an OK status has been stored, and from then on checkComments
     * starts no more downloads.
     */
    private boolean mDataDownloaded;

    /**
     * The venue is carried as a parcelable extra under EXTRA_VENUE, which onCreate reads back.
     */
    public static void start(Context context, @NonNull Venue venue)
    {
        Intent starter = new Intent(context, VenueDetailActivity.class);
        starter.putExtra(EXTRA_VENUE, venue);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_detail);

        Bundle extras = getIntent().getExtras();

        // The intent extras win over the saved state; the saved bundle is used only when the
        // intent carries no extras at all.
        if ( extras != null )
            mVenue = extras.getParcelable(EXTRA_VENUE);
        else if ( savedInstanceState != null )
            mVenue = savedInstanceState.getParcelable(EXTRA_VENUE);
        else
            finish();

        // All setup below dereferences the venue, so it runs only when one was found.
        if ( mVenue != null )
        {
            // The favourite flag is recomputed from the app-wide favourites list instead of being
            // taken from the parcel, so the button matches the current list even if it changed
            // after the venue was packed.
            mVenue.setFavourite(App.getInstance().getFavourites().contains(mVenue.getId()));

            // toolbar creation
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

            // A read-mode data source is enough here; the write path in getVenueDetails opens its
            // own instance.
            DataSourceVenues dataSource = new DataSourceVenues(this, DataSource.DB_READ);

            // load venue question categories
            mQuestionCategoriesAdapter = new QuestionCategoriesAdapter(this, mVenue.getId(), dataSource.getVenueQuestionCategories(mVenue.getId()));
            // Clicks on a note or an aid come back to onQuestionCategoryDetailClick and
            // onAidDetailClick, which open their detail screens.
            mQuestionCategoriesAdapter.setOnQuestionCategoryClickListener(this);
            mListQuestionCategories.setAdapter(mQuestionCategoriesAdapter);

            // load comments
            mVenueComments = dataSource.getVenueComments(mVenue.getId());

            // populate other views
            setupGui();

            // init share action
            mShareIntent = new Intent();
            mShareIntent.setAction(Intent.ACTION_SEND);
            mShareIntent.setType("text/plain");
            // Only the venue's share URL is sent, as plain text.
            mShareIntent.putExtra(Intent.EXTRA_TEXT, mVenue.getShareUrl());

            // init location
            mLocationManagerHelper = new ActivityLocationManagerHelper(this);
            mLocationManagerHelper.setOnLocationListener(this);
            // These limits (3 seconds, 50 meters) only shape the first fix, because
            // onLocationChanged stops the updates as soon as one arrives.
            mLocationManagerHelper.setMinTime(3000); // milliseconds
            mLocationManagerHelper.setMinDistance(50); // meters

            // request locations
            mLocationManagerHelper.requestPositionUpdates();
            mLocationManagerHelper.setCoordinatorLayout((CoordinatorLayout) findViewById(R.id.lay_container));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, not just on creation, so each return to the screen is counted as a
        // view of this venue.
        if ( mVenue != null )
            App.getInstance().trackScreenWithFirebase(this, String.format("%s: %s", getString(R.string.ga_view_venue_detail), mVenue.getInvariantName()));

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current network
        // state at once; that first onReceive starts the first download attempt without waiting
        // for a change.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkChangeReceiver, filter);
    }

    @Override
    protected void onPause()
    {
        // Unregistering here pairs with onResume, so no download is started while the screen is
        // not visible.
        unregisterReceiver(mNetworkChangeReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the location helper, since it issued the location
        // permission request.
        mLocationManagerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs on every connectivity broadcast while the activity is resumed. It keeps retrying the
     * details download on each broadcast until one succeeds, starting none while one is still
     * running, and shows the missing-connectivity snackbar whenever the network is down.
     */
    private void checkComments(Context context)
    {
        // For example, with a download still running, a second broadcast returns here instead of
        // starting a parallel request.
        if ( mDataDownloaded || (mSubscription != null && !mSubscription.isUnsubscribed()) )
            return;

        if ( Utils.isNetworkAvailable(context) )
            getVenueDetails();
        else
        {
            showSnackBar(R.string.msg_missing_connectivity, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unsubscribing stops the response callback from updating views and the database after the
        // activity is gone.
        if ( mSubscription != null )
            mSubscription.unsubscribe();

        if ( mLocationManagerHelper != null )
            mLocationManagerHelper.onDestroy();

        super.onDestroy();
    }

    /**
     * Used to setup all the command buttons and texts
     */
    protected void setupGui()
    {
        Button venueNavigateButton;
        Button venueCallButton;
        Button venueFavBtn;
        AppCompatTextView txt;

        venueNavigateButton = findViewById(R.id.btn_venue_navigate);
        venueCallButton = findViewById(R.id.btn_venue_call);
        venueFavBtn = findViewById(R.id.btn_venue_favourite);

        // Gets View elements
        AppCompatTextView txtName = findViewById(R.id.txt_name);
        AppCompatTextView txtAddress = findViewById(R.id.txt_address);
        AppCompatTextView txtDescription = findViewById(R.id.txt_description);
        AppCompatTextView lblTxtNumber = findViewById(R.id.lbl_phone);
        AppCompatTextView txtNumber = findViewById(R.id.txt_phone_number);
        AppCompatTextView lblTxtWebsite = findViewById(R.id.lbl_website);
        AppCompatTextView txtWebsite = findViewById(R.id.txt_website);
        AppCompatTextView lblEmail = findViewById(R.id.lbl_email);
        AppCompatTextView txtEmail = findViewById(R.id.txt_email);
        AppCompatTextView lblElectricityNumber = findViewById(R.id.lbl_electricity_number);
        AppCompatTextView txtElectricityNumber = findViewById(R.id.txt_electricity_number);
        AppCompatTextView lblWaterNumber = findViewById(R.id.lbl_water_number);
        AppCompatTextView txtWaterNumber = findViewById(R.id.txt_water_number);
        AppCompatTextView lblHours = findViewById(R.id.lbl_hours);
        AppCompatTextView txtHours = findViewById(R.id.txt_hours);

        // Deals with empty fields

        // Link
        if ( txtWebsite != null )
            if ( !TextUtils.isNullOrWhitespace(mVenue.getWebsite()) )
            {
                // The underline covers the whole address so the text reads as a link; tapping it
                // opens the site through Utils.openUrl in onClick.
                SpannableString contentLink = new SpannableString(mVenue.getWebsite());
                contentLink.setSpan(new UnderlineSpan(), 0, mVenue.getWebsite().length(), 0);

                txtWebsite.setText(contentLink);
                txtWebsite.setOnClickListener(this);
            }
            else // remove link if missing
            {
                if ( lblTxtWebsite != null )
                    lblTxtWebsite.setVisibility(View.GONE);
                txtWebsite.setVisibility(View.GONE);
            }

        // E-mail
        if ( txtEmail != null )
            if ( !TextUtils.isNullOrWhitespace(mVenue.getEmail()) )
            {
                txtEmail.setText(mVenue.getEmail());
                txtEmail.setOnClickListener(this);
            }
            else // remove e-mail if missing
            {
                if ( lblEmail != null )
                    lblEmail.setVisibility(View.GONE);
                txtEmail.setVisibility(View.GONE);
            }

        // Phone number
        if ( !TextUtils.isNullOrWhitespace(mVenue.getPhone()) )
        {
            if ( txtNumber != null )
            {
                txtNumber.setText(mVenue.getPhone());
                txtNumber.setOnClickListener(this);
            }
            if ( venueCallButton != null )
                venueCallButton.setOnClickListener(this);
        }
        else // remove phone if missing
        {
            if ( lblTxtNumber != null )
                lblTxtNumber.setVisibility(View.GONE);
            if ( txtNumber != null )
                txtNumber.setVisibility(View.GONE);
            if ( venueCallButton != null ) // dismiss call button
                venueCallButton.setVisibility(View.GONE);
        }

        // Electricity Number
        if ( txtElectricityNumber != null )
            if ( !TextUtils.isNullOrWhitespace(mVenue.getElectricityNumber()) )
            {
                txtElectricityNumber.setText(mVenue.getElectricityNumber());
                txtElectricityNumber.setOnClickListener(this);
            }
            else // remove electricity number if missing
            {
                if ( lblElectricityNumber != null )
                    lblElectricityNumber.setVisibility(View.GONE);
                txtElectricityNumber.setVisibility(View.GONE);
            }

        // Water Number
        if ( txtWaterNumber != null )
            if ( !TextUtils.isNullOrWhitespace(mVenue.getWaterNumber()) )
            {
                txtWaterNumber.setText(mVenue.getWaterNumber());
                txtWaterNumber.setOnClickListener(this);
            }
            else // remove water number if missing
            {
                if ( lblWaterNumber != null )
                    lblWaterNumber.setVisibility(View.GONE);
                txtWaterNumber.setVisibility(View.GONE);
            }

        // Hours
        if ( txtHours != null )
            if ( !TextUtils.isNullOrWhitespace(mVenue.getHours()) )
            {
                txtHours.setText(mVenue.getHours());
                txtHours.setOnClickListener(this);
            }
            else // remove hours if missing
            {
                if ( lblHours != null )
                    lblHours.setVisibility(View.GONE);
                txtHours.setVisibility(View.GONE);
            }

        if ( venueNavigateButton != null )
        {
            // A coordinate of exactly 0 counts as no location: a venue at latitude 25.3 and
            // longitude 0 gets no navigate button.
            if ( mVenue.getLatitude() != 0 && mVenue.getLongitude() != 0 )
                venueNavigateButton.setOnClickListener(this);
            else
                venueNavigateButton.setVisibility(View.GONE);
        }

        if ( venueFavBtn != null )
        {
            // The drawable and description are set before the first tap, from the favourite flag
            // recomputed in onCreate.
            changeBtnFavourite(venueFavBtn);
            venueFavBtn.setOnClickListener(this);
        }

        mButtonComment.setOnClickListener(this);
        mButtonReadComments.setOnClickListener(this);

        // Fills the comment preview from the comments loaded in onCreate; getVenueDetails calls it
        // again after a download.
        updateCommentsList();

        if ( txtName != null )
            txtName.setText(mVenue.getName());

        if ( txtDescription != null )
        {
            if ( !TextUtils.isNullOrWhitespace(mVenue.getDescription()) )
            {
                // Raw line breaks would be collapsed by HTML parsing, so each is turned into a
                // break tag first; \r\n is replaced before the single characters so a Windows line
                // ending becomes one break, not two.
                txtDescription.setText(
                        HtmlCompat.fromHtml(
                                mVenue.getDescription().replace("\r\n" , "<br />")
                                        .replace("\n", "<br />").replace("\r", "<br />")));
            }
            else
                txtDescription.setVisibility(View.GONE);
        }

        if ( txtAddress != null )
        {
            if ( !TextUtils.isNullOrWhitespace(mVenue.getFullAddress()) )
                txtAddress.setText(mVenue.getFullAddress());
            else
                txtAddress.setVisibility(View.GONE);
        }

        mTxtDistance = findViewById(R.id.txt_distance);
        // Uses the last location stored app-wide; until one exists the field shows the loading
        // text, and onLocationChanged fills it later.
        setTxtDistanceText(App.getLastKnownLocation());

        txt = findViewById(R.id.txt_last_update);
        if ( txt != null )
            txt.setText(DateUtils.reformatDate(mVenue.getLastUpdate()));

        ImageView imgVenuePic = findViewById(R.id.img_venue_pic);
        if ( imgVenuePic != null )
        {
            GlideApp.with(this)
                    .load(mVenue.getImage())
                    .placeholder(R.drawable.ph_accessible_qatar)
                    .error(R.drawable.ph_accessible_qatar)
                    .into(imgVenuePic);

            // The resource string is appended directly after the name, so any spacing between them
            // has to come from the resource.
            imgVenuePic.setContentDescription(mVenue.getName() + getString(R.string.cd_venue_pic));
        }

        ImageView imageCategory = findViewById(R.id.img_venue_category);
        if ( imageCategory != null )
        {
            // The icon and its spoken description both encode category and access level, so screen
            // readers get what the colour or shape shows.
            imageCategory.setImageResource(Utils.getCategoryIcon(this, mVenue.getCategoryId(), CategoryIconSizeDef.BIG, mVenue.getAccessLevel()));
            imageCategory.setContentDescription(Utils.getCategoryAccessLevelContentDescriptor(this, mVenue.getCategoryName(), mVenue.getAccessLevel()));
        }

        View mapContainer = findViewById(R.id.map_container);
        if ( mapContainer != null )
        {
            // The map needs both a position object and non-zero coordinates, matching the navigate
            // button rule plus the position that onMapReady uses for the marker.
            if ( mVenue.getPosition() != null && mVenue.getLatitude() != 0 && mVenue.getLongitude() != 0 )
            {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                // The map loads in the background; onMapReady places the marker once it is ready.
                mapFragment.getMapAsync(this);

                ViewGroup.LayoutParams layoutParams = mapContainer.getLayoutParams();
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The preview takes 30% of the screen height: on a display 2000 pixels tall the
                // container is 600 pixels high.
                layoutParams.height = (int) (size.y * 0.3d);

                mapContainer.setLayoutParams(layoutParams);
                // An empty listener makes the container clickable, so taps on it are handled here
                // and do nothing.
                mapContainer.setOnClickListener(view -> { });
                findViewById(R.id.btn_venue_show_map).setOnClickListener(this);
            }
            else
                mapContainer.setVisibility(View.GONE);
        }

        updateRatingBars();
    }

    /**
     * Shows either the rating bars or the no-rating texts, then either the aid counter or the
     * empty-aids text; it is called again after each download because both the comments and the
     * venue can change.
     */
    private void updateRatingBars()
    {
        // if there no rating yet
        if ( (mAverageRating = averagePixratings()) == 0 )
        {
            // INVISIBLE rather than GONE keeps the bars' space, so the layout does not shift when
            // a rating appears after a download.
            ratingBarTop.setVisibility(View.INVISIBLE);
            ratingBarBottom.setVisibility(View.INVISIBLE);

            textNoRatingTop.setVisibility(View.VISIBLE);
            textNoRatingBottom.setVisibility(View.VISIBLE);
        }
        else
        {
            ratingBarTop.setVisibility(View.VISIBLE);
            ratingBarBottom.setVisibility(View.VISIBLE);

            textNoRatingTop.setVisibility(View.INVISIBLE);
            textNoRatingBottom.setVisibility(View.INVISIBLE);

            ratingBarTop.setRating(mAverageRating);
            ratingBarTop.setContentDescription(getString(R.string.cd_rating) + String.valueOf(mAverageRating));
            // Every event is consumed, so the user cannot change the top bar; a tap marks it
            // pressed and, on release, scrolls down to the end of the comment preview.
            ratingBarTop.setOnTouchListener((v, event) ->
            {

                switch ( event.getAction() )
                {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_CANCEL:
                        v.setPressed(true);
                        return true;

                    case MotionEvent.ACTION_UP:

                        // Posting the scroll runs it after the current touch dispatch has finished
                        // instead of inside it.
                        new Handler().post(() -> scrollView.scrollTo(0, mLayoutCommentList.getBottom()));
                        return true;

                    default:
                        return true;
                }
            });

            ratingBarBottom.setRating(mAverageRating);
            ratingBarBottom.setContentDescription(getString(R.string.cd_rating) + String.valueOf(mAverageRating));
        }

        // A not-audited venue has no aid questions, so the counter is replaced by the empty text;
        // with no rating either, the whole bottom rating row is removed as well.
        if ( mVenue.getAccessLevel() == Constants.ACCESS_LEVEL_NOT_AUDITED ) // no questions
        {
            aidsCounter.setVisibility(View.GONE);
            txtAidsCounter.setVisibility(View.GONE);
            txtAidsEmpty.setVisibility(View.VISIBLE);

            if ( mAverageRating == 0 )
            {
                lblRatingBottom.setVisibility(View.GONE);
                ratingBarBottom.setVisibility(View.GONE);
                textNoRatingBottom.setVisibility(View.GONE);
            }
        }
        else
        {
            View available = findViewById(R.id.venue_aids_available_counter);

            // The counter is a weighted bar: with 6 of 10 aids available, weightSum is 10 and the
            // available child has weight 6, so it fills 60% of the width, and the text reads 6/10.
            aidsCounter.setWeightSum(mVenue.getTotalAids());
            available.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, mVenue.getAvailableAids()));
            // Screen readers hear the counts joined with two resource strings instead of the
            // visual bar.
            aidsCounter.setContentDescription(String.valueOf(mVenue.getAvailableAids()) + getString(R.string.cd_aids_count_of) + String.valueOf(mVenue.getTotalAids()) + getString(R.string.cd_aids_count));
            txtAidsCounter.setText(String.format("%s/%s", mVenue.getAvailableAids(), mVenue.getTotalAids()));

            // Both the bar and its text scroll the page to the question categories list.
            aidsCounter.setOnClickListener(v -> new Handler().post(() -> {
                if ( scrollView != null )
                    scrollView.scrollTo(0, mListQuestionCategories.getTop());
            }));

            txtAidsCounter.setOnClickListener(v -> new Handler().post(() -> {
                if ( scrollView != null )
                    scrollView.scrollTo(0, mListQuestionCategories.getTop());
            }));
        }
    }

    /**
     * Fetches fresh venue details on a background thread and handles the result on the main
     * thread. Gson gets a custom deserializer for integer lists, so those fields in the response
     * go through GsonArrayDeserializer. After success or error, doAfterTerminate closes the data
     * source transaction.
     */
    private void getVenueDetails()
    {
        GsonBuilder builder = new GsonBuilder();
        Type integerCollectionType = new TypeToken<List<Integer>>(){}.getType();
        builder.registerTypeAdapter(integerCollectionType, new GsonArrayDeserializer<>(Integer.class));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL_BASE)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(builder.create()))
                .build();
        WsUpdate wsInterface = retrofit.create(WsUpdate.class);
        DataSourceVenues dataSource = new DataSourceVenues(this);
        // The assignment happens before the request completes, so checkComments sees an active
        // subscription and skips further starts until it ends.
        mSubscription = wsInterface.getVenueDetails(mVenue.getId(), Language.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(dataSource::endTransaction)
                .subscribe((ResponseVenueDetails venueDetails) ->
                {
                    // A response without an OK status is ignored and leaves mDataDownloaded false,
                    // so a later connectivity broadcast tries again.
                    if ( venueDetails.statusOk() )
                    {
                        // The details are written inside a transaction that is committed here;
                        // ending it is left to doAfterTerminate.
                        dataSource.beginTransaction();
                        dataSource.updateVenueDetails(venueDetails, mVenue.getId());
                        dataSource.commitTransaction();

                        // The categories are re-read from the database, so the list shows what was
                        // stored and not the raw response.
                        mQuestionCategoriesAdapter.setVenueQuestionCategories(dataSource.getVenueQuestionCategories(mVenue.getId()));
                        mQuestionCategoriesAdapter.notifyDataSetChanged();

                        // load comments
                        mVenueComments = dataSource.getVenueComments(mVenue.getId());
                        updateRatingBars();
                        updateCommentsList();
                        mAverageRating = averagePixratings();
                        // This flag and the toast only happen after a successful store, which
                        // stops further downloads for this activity.
                        mDataDownloaded = true;
                        Toast.makeText(this, getString(R.string.msg_details_downloaded), Toast.LENGTH_SHORT).show();
                    }
                }, throwable ->
                {
                    // Failures are only recorded and printed; the flag stays false, so the next
                    // connectivity broadcast may try again.
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                    throwable.printStackTrace();
                });
    }

    /**
     * The arithmetic mean of all comment ratings: ratings 4, 5 and 3 give 12 / 3 = 4.0; an empty
     * list gives 0, which updateRatingBars reads as no rating.
     */
    float averagePixratings()
    {
        float average = 0;
        if ( mVenueComments.size() == 0 )
            return 0;
        if ( mVenueComments != null )
        {
            for ( VenueComment comment : mVenueComments )
            {
                average = average + comment.getRating();
            }
        }
        return average/mVenueComments.size();
    }

    /**
     * The distance is divided by 1000 and rounded up to two decimals: 1234 gives 1.234, which
     * becomes "1.24Km". Whether a number is shown depends on the app-wide last location, while the
     * value itself comes from the argument.
     */
    private void setTxtDistanceText(Location location)
    {
        if ( mTxtDistance != null )
        {
            DecimalFormat df = new DecimalFormat("#.##");
            df.setRoundingMode(RoundingMode.CEILING);
            mTxtDistance.setText(App.getLastKnownLocation() != null ?
                    df.format(mVenue.getDistance(location) / 1000d) + "Km" : getString(R.string.loading_location));
        }
    }

    /**
     * Home acts like the back button; sharing is left to the default handling, because the share
     * action provider on that item sends the intent.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // Handle item selection
        switch ( item.getItemId() )
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_share:
                return super.onOptionsItemSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Called after onCreate, so mShareIntent is already built when it is attached to the
        // provider.
        getMenuInflater().inflate(R.menu.menu_share, menu);

        // get the share menu item and initialize the ActionProvider
        MenuItem shareItem = menu.findItem(R.id.action_share);
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);

        if ( shareActionProvider != null )
            shareActionProvider.setShareIntent(mShareIntent);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stores the venue under the same key, so onCreate can restore it when the intent has no
        // extras.
        outState.putParcelable(EXTRA_VENUE, mVenue);
    }

    /**
     * Handles every click registered in setupGui, choosing by view id; the link actions first log
     * an analytics event whose bundle maps the event name to the venue's invariant name.
     */
    @Override
    public void onClick(View v)
    {
        Bundle bundle = new Bundle();

        switch ( v.getId() )
        {
            case R.id.btn_comment:

                // Guests are sent to the login screen instead of the comment form.
                if ( User.isLogged() )
                    AddCommentActivity.start(this, mVenue.getId(), mVenue.getEmail());
                else
                    UserAccessActivity.start(this);
                break;

            case R.id.btn_read_comments:

                // The full comment list is passed on, not just the three shown here.
                CommentListActivity.start(this, mVenueComments, mVenue.getInvariantName(), mVenue.getId(), mVenue.getEmail());
                break;

            case R.id.btn_venue_call:

                // use firebase API
                bundle.putString(getString(R.string.ga_event_venue_call), mVenue.getInvariantName());
                App.getInstance().sendEventWithFirebase(this, getString(R.string.ga_cat_link), bundle);
                callVenue();
                break;

            case R.id.txt_phone_number:

                // use firebase API
                bundle.putString(getString(R.string.ga_event_venue_call), mVenue.getInvariantName());
                App.getInstance().sendEventWithFirebase(this, getString(R.string.ga_cat_link), bundle);
                callVenue();
                break;

            case R.id.txt_email:

                // use firebase API
                bundle.putString(getString(R.string.ga_event_venue_email), mVenue.getInvariantName());
                App.getInstance().sendEventWithFirebase(this, getString(R.string.ga_cat_link), bundle);

                // A mailto URI with ACTION_SENDTO limits the chooser to email apps; with none
                // installed the chooser cannot start and a toast is shown.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", mVenue.getEmail(), null));
                try
                {
                    startActivity(Intent.createChooser(emailIntent, ""));
                } catch ( ActivityNotFoundException e ) {
                    Toast.makeText(this, R.string.error_no_mail_app, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.txt_website:

                // use firebase API
                bundle.putString(getString(R.string.ga_event_venue_website), mVenue.getInvariantName());
                App.getInstance().sendEventWithFirebase(this, getString(R.string.ga_cat_link), bundle);
                Utils.openUrl(this, mVenue.getWebsite());
                break;

            case R.id.btn_venue_navigate:
                // use firebase API
                bundle.putString(getString(R.string.ga_event_venue_get_directions), mVenue.getInvariantName());
                App.getInstance().sendEventWithFirebase(this, getString(R.string.ga_cat_link), bundle);

                // The coordinates go into a google.navigation URI, and the package is set so the
                // intent targets the Google Maps app directly; without that app a toast says so.
                Uri mapUri = Uri.parse(String.format("google.navigation:q=%s,%s", mVenue.getLatitude(), mVenue.getLongitude()));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                try {
                    startActivity(mapIntent);
                } catch ( ActivityNotFoundException e ) {
                    Toast.makeText(this, R.string.error_no_maps_app, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_venue_favourite:

                // The flag is toggled first, and the list update below follows its new value.
                mVenue.setFavourite(!mVenue.isFavourite());

                // get current favourites list
                ArrayList<Integer> favourites = App.getInstance().getFavourites();

                // Adding does not check for duplicates; a duplicate can only appear if the list
                // changed after onCreate recomputed the flag.
                if ( mVenue.isFavourite() )
                    favourites.add(mVenue.getId());
                else
                    favourites.remove(Integer.valueOf(mVenue.getId()));

                // The changed list is written back through the application object before the
                // button is redrawn.
                App.getInstance().setFavourites(favourites);
                changeBtnFavourite((Button) v);
                break;

            case R.id.btn_venue_show_map:
                ExpandedMapActivity.start(this, mVenue);
                break;

            default:
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is used.
     */
    private void callVenue()
    {
        Intent phone_intent = new Intent(Intent.ACTION_DIAL);
        phone_intent.setData(Uri.parse(String.format("tel: %s", mVenue.getPhone())));
        startActivity(phone_intent);
    }

    /**
     * The top drawable and the spoken description both follow the current favourite flag; a
     * missing venue is shown as not favourite.
     */
    private void changeBtnFavourite(Button btn)
    {
        if ( btn != null )
        {
            if ( mVenue != null && mVenue.isFavourite() )
            {
                btn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.btn_favourite_white, 0, 0);
                btn.setContentDescription(getString(R.string.action_unmark_favourite));
            }
            else
            {
                btn.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.btn_not_favourite_white, 0, 0);
                btn.setContentDescription(getString(R.string.action_mark_favourite));
            }
        }
    }

    /**
     * The map is a static preview: all gestures are off, the camera zooms to level 12 on the
     * venue, and its info window opens right away, so taps only lead to the expanded map through
     * onMapClick.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        googleMap.getUiSettings().setAllGesturesEnabled(false);

        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(mVenue.getPosition())
                .title(mVenue.getName())
                .icon(BitmapDescriptorFactory.fromResource(Utils.getCategoryIcon(this, mVenue.getCategoryId(), CategoryIconSizeDef.SMALL, mVenue.getAccessLevel()))));

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mVenue.getPosition(), 12));

        googleMap.setOnMapClickListener(this);
        marker.showInfoWindow();
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        // Any tap on the preview opens the full map for the same venue, like the show-map button.
        ExpandedMapActivity.start(this, mVenue);
    }

    @Override
    public void onQuestionCategoryDetailClick(VenueNote note)
    {
        // The venue's invariant name goes along with the note to the note screen.
        NoteActivity.start(this, note, mVenue.getInvariantName());
    }

    @Override
    public void onAidDetailClick(VenueAid aid, int categoryId)
    {
        // The category id from the callback is not passed on; the aid screen gets the venue id and
        // the aid.
        VenueAidActivity.start(this, mVenue.getId(), aid);
    }

    /**
     * Rebuilds the preview from scratch each time, which is why it starts by removing all child
     * views. It shows at most three comments: with five comments the sub-list covers indices 0 to
     * 2.
     */
    private void updateCommentsList()
    {
        mLayoutCommentList.removeAllViews();
        AppCompatTextView lblNoComments;
        // The comment button's margin is set in both branches below and applied once at the end.
        LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams) mButtonComment.getLayoutParams();

        // populate comments list view
        if ( mVenueComments == null || mVenueComments.size() == 0 )
        {
            // With no comments, one empty-state label replaces the list, the read-all button is
            // hidden and the comment button gets the larger start margin.
            lblNoComments = (AppCompatTextView) LayoutInflater.from(this).inflate(R.layout.text_empty_list, mLayoutCommentList, false);
            lblNoComments.setText(getString(R.string.lbl_comments_empty));
            mLayoutCommentList.addView(lblNoComments);
            mButtonReadComments.setVisibility(View.GONE);

            // calculate start margin
            params.setMarginStart((int) getResources().getDimension(R.dimen.section_extra_margin));
        }
        else // generate list
        {
            CommentListAdapter adapter = new CommentListAdapter(this, mVenueComments.subList(0, Math.min(3, mVenueComments.size())));

            // The adapter only builds row views here: each row is created with no recycled view
            // and added directly to the linear layout, since no list view is used.
            for ( int i = 0; i < adapter.getCount(); i++ )
            {
                View item = adapter.getView(i, null, mLayoutCommentList);
                mLayoutCommentList.addView(item);
            }

            mButtonReadComments.setVisibility(View.VISIBLE);

            // calculate start margin
            params.setMarginStart((int) getResources().getDimension(R.dimen.small_margin));
        }

        mButtonComment.setLayoutParams(params);
    }

    /**
     * Only the first fix is used: it updates the distance, then location updates stop.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        updateDistances(location);
        mLocationManagerHelper.removePositionUpdates();
    }

    private void updateDistances(Location location)
    {
        // The location is stored app-wide first, because setTxtDistanceText reads the stored value
        // to decide whether to show a distance.
        App.setLastKnownLocation(location);
        setTxtDistanceText(location);
    }

    /**
     * Created when the field is initialized, so it already exists when onResume registers it;
     * every broadcast, including the sticky one delivered at registration, goes to checkComments.
     */
    private BroadcastReceiver mNetworkChangeReceiver = new NetworkChangeReceiver()
    {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            checkComments(context);
        }
    };
}
