/*
 * Shows one accessibility aid of a venue: its name as the toolbar title, an optional image, and
 * the aid's questions with their answers read from the local data source. Callers open it through
 * start, which packs the venue id and the parcelable aid into the intent. onCreate reads them back
 * from the intent extras, or from the saved state if the intent has none, and closes the activity
 * when neither exists.
 */
package com.dalnovex.accessibleqatar.features.venue.detail.aid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueAid;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.utils.GlideApp;

import it.pritavik.wdutils.TextUtils;

public class VenueAidActivity extends AppCompatActivityExt {

    /**
     * Extra key for the parcelable VenueAid, used by start and read in onCreate.
     */
    public static final String EXTRA_AID = "EXTRA_AID";

    /**
     * Extra key for the venue id, used by start and read in onCreate.
     */
    public static final String EXTRA_VENUE_ID = "EXTRA_VENUE_ID";

    @BindView(R.id.list_questions)
    RecyclerView mQuestionsList;

    @BindView(R.id.image_aid)
    AppCompatImageView mImageAid;

    /**
     * Builds the intent with both extras; onCreate reads exactly these keys.
     */
    public static void start(Context context, int venueId, VenueAid aid) {
        final Intent intent = new Intent(context, VenueAidActivity.class);
        intent.putExtra(EXTRA_VENUE_ID, venueId);
        intent.putExtra(EXTRA_AID, aid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_aid);

        VenueAid aid = null;
        int venueId = -1;

        final Bundle bundle = getIntent().getExtras();
        // Intent extras take priority over saved state.
        if (bundle != null) {
            venueId = bundle.getInt(EXTRA_VENUE_ID);
            aid = bundle.getParcelable(EXTRA_AID);
        } else {
            if (savedInstanceState == null) {
                // Without intent data or saved state there is nothing to show, so the activity
                // closes before any views are set up.
                finish();
                return;
            } else {
                venueId = savedInstanceState.getInt(EXTRA_VENUE_ID);
                aid = savedInstanceState.getParcelable(EXTRA_AID);
            }
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);
        getSupportActionBar().setTitle(aid.getAidName());

        final DataSourceVenues dataSourceVenues = new DataSourceVenues(this, DataSource.DB_READ);
        // Questions and answers are read for this venue id, the aid's question category id and the
        // aid id, using a data source opened with DB_READ.
        final QuestionsAdapter adapter = new QuestionsAdapter(this, dataSourceVenues.getVenueQuestionsAnswers(venueId, aid.getQuestionCategoryId(), aid.getAidId()));

        mQuestionsList.setAdapter(adapter);

        // A null, empty or whitespace-only image URL hides the image view entirely instead of
        // showing the placeholder.
        if (TextUtils.isNullOrWhitespace(aid.getImageUrl())) {
            mImageAid.setVisibility(View.GONE);
        } else {
            // The placeholder drawable shows while Glide loads the URL into the image view.
            GlideApp.with(this).load(aid.getImageUrl()).placeholder(R.drawable.ph_accessible_qatar).into(mImageAid);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's Up button acts like Back, returning to whatever screen opened this one.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
