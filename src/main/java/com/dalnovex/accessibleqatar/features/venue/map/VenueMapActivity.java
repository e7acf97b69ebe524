/*
 * Shows venues as clustered markers on a map and lets the user narrow them by accessibility level,
 * venue category and free text. onCreate asks for the map asynchronously and starts location
 * updates. Once onMapReady fires, setupGui wires the buttons and setUpClusterer builds the
 * ClusterManager, its renderer and the first load. Each filter change stores the new value in a
 * field and calls addItems, which rebuilds all markers from the database with the current three
 * filters. A location fix is stored on App and passed to the open venue detail dialog, and updates
 * stop after that fix.
 */
package com.dalnovex.accessibleqatar.features.venue.map;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.annotations.CategoryIconSizeDef;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;
import com.dalnovex.accessibleqatar.features.venue.FilterAccessLevelsDialog;
import com.dalnovex.accessibleqatar.features.venue.FilterCategoriesDialog;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.shared.customviews.MapWrapperLayout;
import com.dalnovex.accessibleqatar.utils.Utils;

import it.pritavik.locationmanagerhelper.ActivityLocationManagerHelper;
import it.pritavik.locationmanagerhelper.LocationManagerHelper;

import java.util.ArrayList;

public class VenueMapActivity extends AppCompatActivityExt
        implements OnMapReadyCallback, View.OnClickListener,
        FilterCategoriesDialog.VenueCategoriesDialogListener, FilterAccessLevelsDialog.AccessLevelsDialogListener, LocationManagerHelper.OnLocationListener {

    /**
     * Null until onMapReady; everything that touches it runs only after that callback, because the
     * buttons get their listeners there.
     */
    private GoogleMap mMap;
    /**
     * Starts null and stays so until the categories dialog reports a selection; it is passed to
     * the venue query as it is.
     */
    private ArrayList<Integer> mSelectedVenueCategories;
    /**
     * Seeded in onCreate from App's defaults, so the very first load is already filtered by access
     * level.
     */
    private ArrayList<Integer> mSelectedAccessibilityLevels;
    /**
     * Free-text filter from the search view; null until the first search, and empty after the box
     * is cleared.
     */
    private String mFreeFilter;
    /**
     * Last venue detail dialog shown, kept so updateDistances can pass new fixes to it.
     */
    private VenueDetailDialog mDialog;

    // Declare a variable for the cluster manager.
    private ClusterManager<Venue> mClusterManager;

    /**
     * Created in onCreate and released in onDestroy; it also needs the permission results
     * forwarded to it.
     */
    private ActivityLocationManagerHelper mLocationManagerHelper;

    /**
     * Adds no extras, so the screen opens with the default filters from onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, VenueMapActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_map);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        // The map arrives later through onMapReady, so nothing in onCreate may touch mMap.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mSelectedAccessibilityLevels = App.getInstance().getDefaultSelectedAccessibilityLevels();

        // Updates are requested straight away; each fix lands in onLocationChanged, which then
        // stops them.
        mLocationManagerHelper = new ActivityLocationManagerHelper(this);
        mLocationManagerHelper.setOnLocationListener(this);
        mLocationManagerHelper.setMinTime(3000L);
        mLocationManagerHelper.setMinDistance(50.0F);
        mLocationManagerHelper.requestPositionUpdates();
        mLocationManagerHelper.setCoordinatorLayout((CoordinatorLayout) findViewById(R.id.coordinator_layout));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guards against onCreate having stopped before the helper was created.
        if (mLocationManagerHelper != null) {
            mLocationManagerHelper.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded so the location helper sees the outcome of any permission prompt.
        mLocationManagerHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Order matters: mMap must be set before setupGui makes the buttons clickable and before
        // setUpClusterer uses it.
        mMap = googleMap;
        setupGui();
        setUpClusterer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // The search item is consumed here because its SearchView handles queries itself
            // through the listener set in onCreateOptionsMenu.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_venue_map, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Links the view to this activity's searchable configuration.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                // Returning false lets SearchView carry out its default action after the query has
                // been applied here.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // While typing, only an emptied box refilters: the empty text becomes the free
                // filter and markers reload without waiting for submit, while other edits wait for
                // submit.
                if (newText.equals("")) {
                    callSearch(newText);
                }
                return false;
            }

            public void callSearch(String query) {
                // Any query also rebuilds the markers with the category and access filters still
                // applied.
                mFreeFilter = query;
                addItems();
            }

        });

        // The SearchView's inner text field is recoloured only if it is found by this id;
        // otherwise its default colours stay.
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        if (searchText != null) {
            searchText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
            searchText.setHintTextColor(ContextCompat.getColor(this, R.color.hintTextColor));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reported on each resume, so coming back to the screen is tracked again.
        App.getInstance().trackScreenWithFirebase(this, getString(R.string.ga_view_venue_map));
    }

    /**
     * Called once from onMapReady: places the camera, builds the cluster manager, routes the map's
     * listeners through it, then does the first marker load.
     */
    private void setUpClusterer() {
        // Position the map.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(25.286667, 51.533333), 10));

        // Initialize the manager with the context and the map.
        // (Activity extends context, so we can pass 'this' in the constructor.)
        mClusterManager = new ClusterManager<>(this, mMap);

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());

        MapWrapperLayout mapWrapperLayout = findViewById(R.id.map_wrapper);
        // The wrapper gets the map and 68 dp converted to pixels for this screen's density.
        mapWrapperLayout.init(mMap, Utils.getPixelsFromDp(this, 68));

        // When the venue marker is clicked, show the venue details
        mClusterManager.setOnClusterItemClickListener(venue -> {
            // Starts with the location App holds now; the dialog is kept so later fixes reach it.
            mDialog = VenueDetailDialog.newInstance(venue, App.getLastKnownLocation());
            mDialog.show(getSupportFragmentManager(), "VenueDetailDialog");
            // Returning false keeps the default marker-click behaviour as well as opening the
            // dialog.
            return false;
        });

        // Set before addItems so the first clustering pass already uses the category icons.
        mClusterManager.setRenderer(new OwnIconRendered(getApplicationContext(), mMap, mClusterManager));

        addItems();
    }

    /**
     * Can be reached from search and filter callbacks before the map exists; each call reloads
     * every marker rather than patching the current ones.
     */
    private void addItems() {

        // Until the map is ready there are no markers to rebuild: setUpClusterer loads them with
        // the filters chosen meanwhile.
        if (mClusterManager == null) return;

        // Remove all previous items
        mClusterManager.clearItems();

        // Get the filtered venues
        DataSourceVenues dataSource = new DataSourceVenues(this, DataSource.DB_READ);
        // A new source opened with DB_READ on each call; all three current filters go in together,
        // so changing one keeps the other two.
        ArrayList<Venue> venues = dataSource.getVenues(mSelectedVenueCategories, mSelectedAccessibilityLevels, false, mFreeFilter);

        // Add the filtered items
        mClusterManager.addItems(venues);

        // Cluster the items
        mClusterManager.cluster();
    }

    /**
     * Each button is optional in the layout: a missing view is skipped and each present one routes
     * to onClick.
     */
    private void setupGui() {
        Button myLocationButton = findViewById(R.id.btn_my_location);
        Button accessibilityButton = findViewById(R.id.btn_accessibility);
        Button categoriesButton = findViewById(R.id.btn_categories);
        ImageButton zoomInButton = findViewById(R.id.btn_zoom_in);
        ImageButton zoomOutButton = findViewById(R.id.btn_zoom_out);

        if (myLocationButton != null) {
            myLocationButton.setOnClickListener(this);
        }

        if (accessibilityButton != null) {
            accessibilityButton.setOnClickListener(this);
        }

        if (categoriesButton != null) {
            categoriesButton.setOnClickListener(this);
        }

        if (zoomInButton != null) {
            zoomInButton.setOnClickListener(this);
        }

        if (zoomOutButton != null) {
            zoomOutButton.setOnClickListener(this);
        }
    }

    @Override
    public void onAccessLevelsSelectionChanged(ArrayList<Integer> selectedAccessibilityLevels) {
        // The dialog's list replaces the stored one and the markers reload at once.
        mSelectedAccessibilityLevels = selectedAccessibilityLevels;

        addItems();
    }

    @Override
    public void onVenueCategoriesSelectionChanged(ArrayList<Integer> selectedVenueCategories) {
        // Same flow as the access-level callback, for categories.
        mSelectedVenueCategories = selectedVenueCategories;

        addItems();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_accessibility:
                // The current selection is handed in so the dialog opens with the choices already
                // made.
                FilterAccessLevelsDialog.newInstance(mSelectedAccessibilityLevels).show(getSupportFragmentManager(), "FilterPoiFragment");
                break;
            case R.id.btn_categories:
                FilterCategoriesDialog.newInstance(mSelectedVenueCategories).show(getSupportFragmentManager(), "FilterCategoriesDialog");
                break;
            case R.id.btn_my_location:
                // With no fix yet the button does nothing; with one, the camera animates to it at
                // zoom 16.
                if (App.getLastKnownLocation() != null) {
                    LatLng position = new LatLng(App.getLastKnownLocation().getLatitude(), App.getLastKnownLocation().getLongitude());

                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
                }
                break;
            case R.id.btn_zoom_in:
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.btn_zoom_out:
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        updateDistances(location);
        // Stops updates after this fix, so later positions come only from a new request.
        mLocationManagerHelper.removePositionUpdates();
    }

    /**
     * App keeps the position for later detail dialogs and the my-location button; an open dialog
     * is updated directly.
     */
    private void updateDistances(Location location) {
        // Set the location on the application class
        App.setLastKnownLocation(location);

        // If the dialog is visible. Update the location on it
        if (mDialog != null) {
            mDialog.setLocation(location);
        }
    }

    /**
     * Gives each single venue marker an icon from its category and access level; clusters keep the
     * default look since only the item hook is overridden.
     */
    private class OwnIconRendered extends DefaultClusterRenderer<Venue> {
        private Context mContext;

        OwnIconRendered(Context context, GoogleMap map,
                        ClusterManager<Venue> clusterManager) {
            super(context, map, clusterManager);
            // Kept for resolving icon resources at render time.
            mContext = context;
        }

        @Override
        protected void onBeforeClusterItemRendered(@NonNull Venue venue, @NonNull MarkerOptions markerOptions) {
            // The small icon depends on both category id and access level, so both are visible on
            // each marker.
            markerOptions.icon(BitmapDescriptorFactory.fromResource(Utils.getCategoryIcon(mContext, venue.getCategoryId(), CategoryIconSizeDef.SMALL, venue.getAccessLevel())));

            super.onBeforeClusterItemRendered(venue, markerOptions);
        }
    }
}
