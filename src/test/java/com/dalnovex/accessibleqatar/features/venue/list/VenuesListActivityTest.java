/*
 * Robolectric tests for the venue list screen. Each test starts VenuesListActivity through open(),
 * which keeps the activity in mActivity and returns the venue names in the list. shown() idles the
 * main looper before reading the names, and filter() drives a filter dialog and then calls
 * shown(). The search, sort, permission and favourites tests work on the screen directly. Only
 * open() sets mActivity, so the helpers that read it work only after a test has opened the screen.
 */
package com.dalnovex.accessibleqatar.features.venue.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.features.venue.Screens;
import com.dalnovex.accessibleqatar.features.venue.detail.VenueDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VenuesListActivityTest extends AppTestBase {

    /**
     * The Robolectric application, used to grant location permissions and to reach the shadow of
     * the LocationManager.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Only open() sets this; shown() and filter() read it.
     */
    private VenuesListActivity mActivity;

    @Before
    public void load() {
        Screens.sync(0);
    }

    private List<String> shown() {
        // Runs whatever is queued on the main looper first, so the names read below come after the
        // pending work of the last click or query.
        ShadowLooper.idleMainLooper();
        return Screens.texts(mActivity.findViewById(R.id.list_venues), R.id.txt_venue_name);
    }

    private List<String> open(boolean favourites) {
        // The favourites flag goes to VenuesListActivity.start, so the same helper opens the full
        // list (false) or the favourites list (true).
        mActivity = Screens.open(VenuesListActivity.class, from -> VenuesListActivity.start(from, favourites));
        return shown();
    }

    /** Ticks the rows with these texts in the filter dialog the button opens, and confirms. */
    private List<String> filter(int button, String... rows) {
        mActivity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list_filter_elements);
        // The texts come back in adapter order, so below a label's index is used as its adapter
        // position. A label missing from the dialog gives index -1, no view holder, and a
        // NullPointerException at the click.
        List<String> texts = Screens.texts(Screens.laidOut(list), 0);
        for (String row : rows) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(texts.indexOf(row));
            holder.itemView.performClick();
        }
        // The choice applies only once the positive button is pressed; shown() then reads the
        // refreshed list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return shown();
    }

    @Test
    public void listsTheChosenDisabilitysVenuesAToZ() {
        List<String> names = open(false);
        assertEquals(8, names.size());
        // Sorting a copy case-insensitively and comparing it checks the A-to-Z order without
        // listing the eight names. The order must follow case-insensitive ordering, not plain
        // String order.
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, names);
        assertEquals(mActivity.getString(R.string.title_activity_venues_list), ((Toolbar) mActivity.findViewById(R.id.toolbar)).getTitle());

        RecyclerView list = mActivity.findViewById(R.id.list_venues);
        // Clicks the second row and expects the detail screen to show the name at index 1, so each
        // row must stay aligned with its venue.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        VenueDetailActivity detail = Screens.opened(mActivity, VenueDetailActivity.class);
        assertEquals(names.get(1), ((TextView) detail.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void categoryAndLevelFiltersNarrowTheList() {
        open(false);
        List<String> notAccessible = Arrays.asList("City Sports Hall", "Dune Park");
        // Choosing only the not-accessible level leaves two venues. Adding the Sport category
        // keeps just the one that is in both, so the two filters combine rather than replace each
        // other.
        assertEquals(notAccessible, filter(R.id.btn_accessibility, mActivity.getString(R.string.access_level_not_accessible)));
        assertEquals(Arrays.asList("City Sports Hall"), filter(R.id.btn_categories, "Sport"));
        // The dialog opens with the current choice ticked: untick it
        assertEquals(notAccessible, filter(R.id.btn_categories, "Sport"));
    }

    @Test
    public void searchNarrowsAndClearingRestores() {
        open(false);
        Toolbar toolbar = mActivity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Submitting "bay" keeps the two names that contain "Bay", so matching ignores case.
        search.setQuery("bay", true);
        assertEquals(Arrays.asList("Pearl Bay Mall", "West Bay Health Centre"), shown());
        // Clearing the text without submitting brings all eight back, so the list follows text
        // changes, not only submissions.
        search.setQuery("", false);
        assertEquals(8, shown().size());
    }

    @Test
    public void sortsByDistanceFromTheLocation() {
        // Granted before open(), unlike in the refusal test, where the screen asks for them when
        // it opens.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open(false);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // From this point Dune Park is expected to be nearest, and each distance shown must be at
        // least the one before it.
        here.setLatitude(25.17);
        here.setLongitude(51.60);
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        mActivity.findViewById(R.id.radio_sort_distance).performClick();
        List<String> names = shown();
        List<String> km = Screens.texts(mActivity.findViewById(R.id.list_venues), R.id.txt_venue_distance);
        assertEquals("Dune Park", names.get(0));
        for (int i = 1; i < km.size(); i++) {
            // Each distance text is a number with a "Km" suffix. Stripping the suffix and parsing
            // lets neighbours be compared, and the whole list string serves as the failure
            // message. For example, 0.85Km followed by 1.20Km passes.
            assertTrue(km.toString(), Double.parseDouble(km.get(i - 1).replace("Km", "")) <= Double.parseDouble(km.get(i).replace("Km", "")));
        }
        // Switching back to alphabetical order puts Central Post Office first again.
        mActivity.findViewById(R.id.radio_sort_alpha).performClick();
        assertEquals("Central Post Office", shown().get(0));
    }

    @Test
    public void withoutThePermissionItAsksAndTellsARefusal() {
        open(false);
        // Opening without the permission left a request behind. The test answers it itself, with a
        // denial for each of two entries, instead of going through a system dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(mActivity.getString(R.string.msg_location_permission_denied),
                ((TextView) mActivity.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void favouritesShowsOnlyFavourites() {
        assertTrue(open(true).isEmpty());
        // Saving a list that holds 1003 as the favourites makes Dune Park the only venue when
        // favourites mode is reopened, so 1003 is its id in this data.
        App.getInstance().setFavourites(new ArrayList<>(Arrays.asList(1003)));
        assertEquals(Arrays.asList("Dune Park"), open(true));
    }
}
