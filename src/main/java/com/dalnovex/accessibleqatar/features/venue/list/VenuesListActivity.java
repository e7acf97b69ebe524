/*
 * Shows the venue list, or only the favourites when started with that flag, and wires the toolbar
 * search, the filter dialogs, the sort radio buttons and location updates to the adapter. Each
 * control follows the same pattern: it sets a value on VenueListAdapter, then calls filter() to
 * requery or sort() to reorder. The favourites flag comes from the launching intent on first
 * creation and from the saved state after recreation. The first location fix is stored app-wide
 * and triggers a re-sort, so rows switch from the loading text to distances, and then updates
 * stop.
 */
package com.dalnovex.accessibleqatar.features.venue.list;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.features.venue.FilterAccessLevelsDialog;
import com.dalnovex.accessibleqatar.features.venue.FilterCategoriesDialog;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import it.pritavik.locationmanagerhelper.ActivityLocationManagerHelper;
import it.pritavik.locationmanagerhelper.LocationManagerHelper;

import java.util.ArrayList;

public class VenuesListActivity extends AppCompatActivityExt implements FilterCategoriesDialog.VenueCategoriesDialogListener, FilterAccessLevelsDialog.AccessLevelsDialogListener,
        LocationManagerHelper.OnLocationListener {

    /**
     * The same key is used for the intent extra and for the saved-state bundle entry.
     */
    static final String FAVOURITES = "FAVOURITES";

    @BindView(R.id.list_venues) RecyclerView mVenueList;

    LinearLayoutManager mLayoutManager;
    VenueListAdapter mAdapter;

    boolean mShowFavourites;

    private ActivityLocationManagerHelper mLocationManagerHelper;

    public static void start(Context context, boolean showFavourites) {
        Intent intent = new Intent(context, VenuesListActivity.class);
        intent.putExtra(FAVOURITES, showFavourites);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_venue_list);

        //Toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        //Read Instance State
        if (savedInstanceState == null) {
            // A fresh launch reads the flag the caller passed through start(). A recreated
            // activity reads the value saved by onSaveInstanceState, so the kind of list survives
            // recreation.
            mShowFavourites = this.getIntent().getBooleanExtra(FAVOURITES, false);
        } else {
            mShowFavourites = savedInstanceState.getBoolean(FAVOURITES);
        }

        //Set Activity Title
        getSupportActionBar().setTitle(getString((mShowFavourites) ? R.string.title_activity_favourites : R.string.title_activity_venues_list));

        //Setup the List View
        if (mVenueList != null) {
            // Everything in this block, including the location helper, is skipped when the
            // RecyclerView field is null. In that case mAdapter and the helper stay null for the
            // callbacks that check them.
            mLayoutManager = new LinearLayoutManager(this);
            mVenueList.setLayoutManager(mLayoutManager);
            mVenueList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());
            mAdapter = new VenueListAdapter(this, mShowFavourites);

            // The constructor has already queried and sorted; this repeats the sort with the same
            // settings before the adapter is attached.
            mAdapter.sort();
            mVenueList.setAdapter(mAdapter);

            //Setup location listener
            mLocationManagerHelper = new ActivityLocationManagerHelper(this);
            mLocationManagerHelper.setOnLocationListener(this);
            mLocationManagerHelper.setMinTime(3000);
            mLocationManagerHelper.setMinDistance(50);
            mLocationManagerHelper.requestPositionUpdates();
            mLocationManagerHelper.setCoordinatorLayout((CoordinatorLayout) findViewById(R.id.coordinator_layout));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().trackScreenWithFirebase(this,getString(R.string.ga_view_venues_list));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper only exists when the list was set up, hence the null check.
        if (mLocationManagerHelper != null)
            mLocationManagerHelper.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The search item is consumed here; its queries are handled by the SearchView listener
            // set up in onCreateOptionsMenu.
            case R.id.action_search:
                return true;

        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_venue_list, menu);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Submitting a query filters the list. Text changes are ignored except when the box
        // becomes empty, which sets the free-text filter to an empty string and requeries.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                if(newText.equals(""))
                {
                    callSearch(newText);
                }
                // Returning false leaves the SearchView's own handling of the change in place.
                return false;
            }

            public void callSearch(String query) {
                //Do searching
                if (mAdapter != null) {
                    mAdapter.setFreeFilter(query);
                    mAdapter.filter();
                }
            }
        });
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        // The inner text field lookup can return null, so colouring it is skipped in that case.
        if (searchText != null) {
            searchText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
            searchText.setHintTextColor(ContextCompat.getColor(this, R.color.hintTextColor));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FAVOURITES, mShowFavourites);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mLocationManagerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onVenueCategoriesSelectionChanged(ArrayList<Integer> filterCategories) {
        if (mAdapter != null) {
            mAdapter.setFilterCategories(filterCategories);
            mAdapter.filter();
        }
    }

    @Override
    public void onAccessLevelsSelectionChanged(ArrayList<Integer> filterAccessLevels) {
        if (mAdapter != null) {
            mAdapter.setFilterAccessLevel(filterAccessLevels);
            mAdapter.filter();
        }
    }

    @OnClick(R.id.btn_accessibility)
    void openAccessLevelFilter() {
        FilterAccessLevelsDialog.newInstance(mAdapter.getFilterAccessLevel())
                .show(getSupportFragmentManager(), "");
    }

    @OnClick(R.id.btn_categories)
    void openCategoriesFilter() {
        // getFilterCategories never returns null because it creates an empty list when needed,
        // while the access-level list is whatever was last set.
        FilterCategoriesDialog.newInstance(mAdapter.getFilterCategories())
                .show(getSupportFragmentManager(), "");
    }

    @OnCheckedChanged(R.id.radio_sort_alpha)
    void sortAlphabetically(boolean checked) {
        if (checked && mVenueList != null) {
            if (mAdapter != null) {
                mAdapter.setSortByDistance(false);
                mAdapter.sort();
            }
        }
    }

    @OnCheckedChanged(R.id.radio_sort_distance)
    void sortByDistance(boolean checked) {
        if (checked && mVenueList != null) {
            if (mAdapter != null) {
                mAdapter.setSortByDistance(true);
                mAdapter.sort();
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateDistances(location);
        mLocationManagerHelper.removePositionUpdates();
    }

    private void updateDistances(final Location location) {
        // The location is stored app-wide because both the adapter's comparator and its distance
        // text read it from App. sort() then rebinds every row.
        App.setLastKnownLocation(location);
        if (mVenueList != null) {
            if (mAdapter != null) {
                mAdapter.sort();
            }
        }
    }
}
