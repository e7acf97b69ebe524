/*
 * Checks getVenues against the venues that a sync of the stub server stores. It covers the order
 * with no filter, the category, access-level and name filters alone and combined, and the
 * favourites-only switch. Before each test, a sync runs with disability 0 and a fresh read-mode
 * data source is built.
 */
package com.dalnovex.accessibleqatar.features.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of DataSourceVenues.getVenues that the list and map filters rest on.
 */
public class DataSourceVenuesQueryTest extends AppTestBase {

    private DataSourceVenues mDataSource;

    @Before
    public void load() {
        Screens.sync(0);
        mDataSource = new DataSourceVenues(App.getContext(), DataSource.DB_READ);
    }

    private List<String> names(List<Venue> venues) {
        List<String> names = new ArrayList<>();
        for (Venue v : venues) names.add(v.getName());
        return names;
    }

    @Test
    public void noFilterGivesEveryVenueAToZ() {
        List<String> names = names(mDataSource.getVenues(null, null, false, null));
        assertEquals(8, names.size());
        List<String> sorted = new ArrayList<>(names);
        // Sorting the returned names without regard to case must leave them unchanged, so the
        // query orders venues A to Z ignoring case.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, names);
    }

    @Test
    public void filtersAddUp() {
        // The name filter matches part of a name regardless of case, so "bay MALL" finds Pearl Bay
        // Mall.
        Venue mall = mDataSource.getVenues(null, null, false, "bay MALL").get(0);
        assertEquals("Pearl Bay Mall", mall.getName());
        assertEquals(Arrays.asList("Pearl Bay Mall"),
                names(mDataSource.getVenues(Arrays.asList(mall.getCategoryId()), null, false, null)));
        // Category and name filters combine with AND, so the mall's category with "cafe" matches
        // nothing.
        assertTrue(mDataSource.getVenues(Arrays.asList(mall.getCategoryId()), null, false, "cafe").isEmpty());

        // A level is the band from it up to the next one; several levels join with OR
        for (int level : new int[] {-1, 0, 40, 60}) {
            for (Venue v : mDataSource.getVenues(null, Arrays.asList(level), false, null)) {
                // Level -1 matches only -1, and the other bands include both ends: 0 covers 0 to
                // 40, 40 covers 40 to 60 and 60 covers 60 to 100. A venue at exactly 40 passes
                // both the 0 band and the 40 band.
                assertTrue(v.getName(), level == -1 ? v.getAccessLevel() == -1
                        : v.getAccessLevel() >= level && v.getAccessLevel() <= (level == 0 ? 40 : level == 40 ? 60 : 100));
            }
        }
        // All four levels together return all 8 venues, the same count as no filter.
        assertEquals(8, mDataSource.getVenues(null, Arrays.asList(-1, 0, 40, 60), false, null).size());
    }

    @Test
    public void favouritesOnlyGivesTheFavouritesOrNothing() {
        // With no favourites stored, favourites-only returns an empty list.
        assertTrue(mDataSource.getVenues(null, null, true, null).isEmpty());
        App.getInstance().setFavourites(new ArrayList<>(Arrays.asList(1002, 1005)));
        // Favourites come back in name order, not in the order of the stored ids 1002 and 1005.
        assertEquals(Arrays.asList("Old Harbour Museum", "Pearl Bay Mall"),
                names(mDataSource.getVenues(null, null, true, null)));
    }
}
