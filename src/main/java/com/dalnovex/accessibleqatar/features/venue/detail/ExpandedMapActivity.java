/*
 * Shows one venue on a full-screen Google map with a category marker and two zoom buttons. start
 * packs the Venue into the intent as a parcelable extra. onCreate reads it from the intent on
 * first launch, or from the saved state after recreation, and onSaveInstanceState writes it back
 * under the same key. The map loads asynchronously, so mMap stays null until onMapReady places the
 * marker and moves the camera.
 */
package com.dalnovex.accessibleqatar.features.venue.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.annotations.CategoryIconSizeDef;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;
import com.dalnovex.accessibleqatar.utils.Utils;

public class ExpandedMapActivity extends FragmentActivity implements OnMapReadyCallback, View.OnClickListener {

    /* EXTRAS */
    public final static String EXTRA_VENUE = "EXTRA_VENUE";

    private GoogleMap mMap;
    Venue mVenue;

    public static void start(Context context, Venue venue) {
        Intent intent = new Intent(context, ExpandedMapActivity.class);
        intent.putExtra(EXTRA_VENUE, venue);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_map);

        if(savedInstanceState == null) {
            mVenue = getIntent().getParcelableExtra(EXTRA_VENUE);
        } else {
            mVenue = savedInstanceState.getParcelable(EXTRA_VENUE);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady reads mVenue, so the venue has to be loaded above before this request is
        // made.
        mapFragment.getMapAsync(this);

        ImageButton zoomInButton = findViewById(R.id.btn_zoom_in);
        ImageButton zoomOutButton = findViewById(R.id.btn_zoom_out);
        // The null checks let a layout without the zoom buttons still open.
        if (zoomInButton != null)
            zoomInButton.setOnClickListener(this);
        if (zoomOutButton != null)
            zoomOutButton.setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        MarkerOptions markerOptions = new MarkerOptions().position(mVenue.getPosition())
                .title(mVenue.getName())
                .snippet(mVenue.getAddress())
                .icon(BitmapDescriptorFactory.fromResource(Utils.getCategoryIcon(this, mVenue.getCategoryId(), CategoryIconSizeDef.SMALL, mVenue.getAccessLevel())));
        mMap.addMarker(markerOptions);
        // Centers on the venue at zoom level 12, animating the move rather than jumping.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mVenue.getPosition(), 12));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(EXTRA_VENUE, mVenue);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button is handled here, and it behaves like back; every other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Until onMapReady there is no map to move.
        if (mMap == null) {
            return;
        }
        // zoomIn and zoomOut each change the zoom by one level from the current camera.
        switch (v.getId()) {

            case R.id.btn_zoom_in:
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.btn_zoom_out:
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;

        }
    }
}
