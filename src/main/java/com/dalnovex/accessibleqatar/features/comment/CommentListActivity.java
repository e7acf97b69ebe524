/*
 * Shows a venue's comments in a scrolling list and lets the user open the add-comment screen.
 * start() packs the comment list, venue name, venue id and e-mail into the launch intent. onCreate
 * reads the list and name from that intent on first launch, or from the bundle that
 * onSaveInstanceState writes after recreation, then setupGui binds them to a
 * CommentRecyclerAdapter. The venue id and e-mail are not kept in saved state: the add button
 * reads them from the launching intent each time it is tapped.
 */
package com.dalnovex.accessibleqatar.features.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueComment;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class CommentListActivity extends AppCompatActivityExt {

    /**
     * Key shared by start(), onCreate and onSaveInstanceState, so the intent extra and the saved
     * state entry use the same name.
     */
    public static final String EXTRA_COMMENT_LIST = "EXTRA_COMMENT_LIST";
    public static final String VENUE_INVARIANT_NAME = "VENUE_INVARIANT_NAME";

    /**
     * Packs the comments as a parcelable list and the venue name as string extras, under the same
     * keys onCreate reads back. The venue's id and e-mail are kept for the add button.
     */
    public static void start(Context context, ArrayList<VenueComment> commentList, String venueInvariantName, int venueId, String venueEmail) {

        Intent activityIntent = new Intent(context, CommentListActivity.class);

        activityIntent.putParcelableArrayListExtra(EXTRA_COMMENT_LIST, commentList);
        activityIntent.putExtra(VENUE_INVARIANT_NAME, venueInvariantName);
        activityIntent.putExtra(AddCommentActivity.EXTRA_VENUE_ID, venueId);
        activityIntent.putExtra(AddCommentActivity.EXTRA_VENUE_EMAIL, venueEmail);

        context.startActivity(activityIntent);
    }

    RecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;

    /**
     * List shown on screen; setupGui replaces a null value, from a missing extra or missing state,
     * with an empty list.
     */
    ArrayList<VenueComment> mCommentList;
    String mVenueInvariantName;

    /**
     * Set to this activity in onCreate just before setupGui. The add button's listener reads it
     * only when tapped, so assigning it after the listener is created still works.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

        //enable navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        // A null bundle means first launch, so data comes from the launching intent. Otherwise the
        // activity is being recreated and the values come from onSaveInstanceState.
        if (savedInstanceState == null) {

            Intent intent = getIntent();

            mCommentList = getIntent().getParcelableArrayListExtra(EXTRA_COMMENT_LIST);
            mVenueInvariantName = intent.getStringExtra(VENUE_INVARIANT_NAME);

        } else {
            mCommentList = savedInstanceState.getParcelableArrayList(EXTRA_COMMENT_LIST);
            mVenueInvariantName = savedInstanceState.getString(VENUE_INVARIANT_NAME);
        }

        FloatingActionButton addCommentFab = findViewById(R.id.fab_add_comment);
        addCommentFab.setOnClickListener((view) -> {
            // If the intent has no venue id, -1 is passed on.
            AddCommentActivity.start(mContext, getIntent().getIntExtra(AddCommentActivity.EXTRA_VENUE_ID, -1),
                    getIntent().getStringExtra(AddCommentActivity.EXTRA_VENUE_EMAIL));
        });

        // Must run before setupGui, which passes mContext to the layout manager and the adapter.
        mContext = this;
        setupGui();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(EXTRA_COMMENT_LIST, mCommentList);
        outState.putString(VENUE_INVARIANT_NAME, mVenueInvariantName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/Up goes back; the search item is consumed without action.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_search:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comment_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracking is skipped when no venue name was passed. Otherwise the screen name is the base
        // label, then ": ", then the venue name.
        if (mVenueInvariantName != null) {
            //track screen
            App.getInstance().trackScreenWithFirebase(
                    this, String.format(
                            "%s: %s",
                            getString(R.string.ga_view_venue_comments),
                            mVenueInvariantName));
        }
    }

    protected void setupGui() {

        // Gives the adapter a non-null list, so getItemCount can always call size(); an empty list
        // shows no rows.
        if (mCommentList == null) {
            mCommentList = new ArrayList<>();
        }

        mRecyclerView = findViewById(R.id.list_comment);

        // If the layout has no list view, list setup is skipped rather than failing.
        if (mRecyclerView != null) {

            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // The adapter keeps this same list instance, so it shows whatever mCommentList holds.
            CommentRecyclerAdapter adapter = new CommentRecyclerAdapter(mContext, mCommentList);

            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
        }
    }
}
