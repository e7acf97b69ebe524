/*
 * Checks that the settings chooser marks the disability already in shared preferences. Tapping
 * another tile stores it at once, with no confirm step, and moves the selected marker to it.
 */
package com.dalnovex.accessibleqatar.features.disabilityselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.gridlayout.widget.GridLayout;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void showsStoredDisabilityAndStoresANewChoice() {
        // The value is written before the activity is built, so the screen reads 2 as it starts
        // and marks child 2.
        App.getSharedPreferences().edit().putInt(Constants.DIS_SELECTED, 2).apply();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        String selected = activity.getString(R.string.cd_dis_selected);

        GridLayout grid = activity.findViewById(R.id.grid_disabilities);
        assertEquals(5, grid.getChildCount());
        assertTrue(grid.getChildAt(2).getContentDescription().toString().endsWith(selected));

        grid.getChildAt(4).performClick();

        assertEquals(4, App.getInstance().getDisability());
        assertTrue(grid.getChildAt(4).getContentDescription().toString().endsWith(selected));
        // The previous tile switches to the not-selected suffix, so only the new choice reads as
        // selected.
        assertTrue(grid.getChildAt(2).getContentDescription().toString().endsWith(
                activity.getString(R.string.cd_dis_not_selected)));
    }
}
