/*
 * Robolectric tests for the venue map screen, which @Before opens fresh after Screens.sync(0). One
 * test checks that the map fragment and wrapper are in place, then drives both filter dialogs, the
 * search and the map buttons. Apart from the filter states, it only checks that these steps run
 * without throwing. The other test shows VenueDetailDialog for a venue read from the database and
 * checks its texts and the intents its buttons start.
 */
package com.dalnovex.accessibleqatar.features.venue.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;
import com.dalnovex.accessibleqatar.features.venue.Screens;
import com.dalnovex.accessibleqatar.features.venue.detail.VenueDetailActivity;
import com.dalnovex.accessibleqatar.shared.customviews.MapWrapperLayout;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class VenueMapActivityTest extends AppTestBase {

    private VenueMapActivity mActivity;

    @Before
    public void open() {
        Screens.sync(0);
        mActivity = Screens.open(VenueMapActivity.class, VenueMapActivity::start);
    }

    /** Toggles a row's tick in the filter dialog that the button opens once the map is ready; gives how it opened. */
    private String toggle(int button, int row) {
        // Calls onClick on the activity with the button view, so the click reaches the activity's
        // handler directly.
        mActivity.onClick(mActivity.findViewById(button));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = Screens.laidOut((RecyclerView) dialog.findViewById(R.id.list_filter_elements));
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // Read before the click, so it tells how the row looked when the dialog opened, not after
        // the toggle.
        String ticked = item.getContentDescription().toString();
        item.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ticked;
    }

    @Test
    public void opensWithTheMapAndItsFiltersAndSearchRun() {
        assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
        assertTrue(mActivity.findViewById(R.id.map_wrapper) instanceof MapWrapperLayout);

        String selected = mActivity.getString(R.string.cd_dis_selected);
        // Row 2 opens unticked, and the second opening shows it ticked, so a confirmed choice is
        // kept and shown when the dialog reopens. The second toggle also unticks the row, leaving
        // the filter as it began; accessibility row 0 is checked the same way.
        assertFalse(toggle(R.id.btn_categories, 2).endsWith(selected));
        assertTrue(toggle(R.id.btn_categories, 2).endsWith(selected));
        assertFalse(toggle(R.id.btn_accessibility, 0).endsWith(selected));
        assertTrue(toggle(R.id.btn_accessibility, 0).endsWith(selected));

        SearchView search = (SearchView) ((Toolbar) mActivity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // Submitting and then clearing a query, and the three button clicks below, carry no
        // assertion: the test only needs none of these steps to throw.
        search.setQuery("mall", true);
        search.setQuery("", false);
        for (int button : new int[] {R.id.btn_my_location, R.id.btn_zoom_in, R.id.btn_zoom_out}) {
            mActivity.findViewById(button).performClick();
        }
    }

    @Test
    public void theVenueSummaryShowsItsFieldsAndItsButtonsAct() {
        // Takes the first venue matching "Pearl Bay" from the database, so the fields asserted
        // below are that venue's.
        Venue venue = new DataSourceVenues(App.getContext(), DataSource.DB_READ).getVenues(null, null, false, "Pearl Bay").get(0);
        Location here = new Location("gps");
        here.setLatitude(venue.getLatitude());
        // Moves one hundredth of a degree of longitude east at the same latitude. At about 25.37°
        // north that is roughly 111.3 km × cos 25.37° × 0.01 ≈ 1.006 km, which the dialog shows as
        // 1.01Km.
        here.setLongitude(venue.getLongitude() + 0.01);
        VenueDetailDialog.newInstance(venue, here).show(mActivity.getSupportFragmentManager(), "VenueDetailDialog");
        ShadowLooper.idleMainLooper();
        // Looks up a known view in the newest dialog and takes its root, so later lookups search
        // the whole dialog.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.txt_venue_name).getRootView();

        assertEquals("Pearl Bay Mall", ((TextView) dialog.findViewById(R.id.txt_venue_name)).getText().toString());
        assertEquals("1.01Km", ((TextView) dialog.findViewById(R.id.txt_venue_distance)).getText().toString());
        assertEquals("4/4", ((TextView) dialog.findViewById(R.id.txt_aids_counter)).getText().toString());

        dialog.findViewById(R.id.btn_info_navigate).performClick();
        // The navigation intent carries the venue's own coordinates, not the test location.
        assertEquals("google.navigation:q=25.3712,51.5487", shadowOf(mActivity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btn_info_call).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(mActivity).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.btn_info_detail).performClick();
        Screens.opened(mActivity, VenueDetailActivity.class);
        // Opening the detail screen is expected to close the summary. The idle lets that fragment
        // transaction finish before the fragment is looked up by its tag.
        ShadowLooper.idleMainLooper();
        assertTrue(mActivity.getSupportFragmentManager().findFragmentByTag("VenueDetailDialog") == null);
    }
}
