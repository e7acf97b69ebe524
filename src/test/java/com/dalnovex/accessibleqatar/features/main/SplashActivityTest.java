/*
 * Checks where the launcher goes. On a first start it syncs the data and then starts the tutorial.
 * Once the tutorial and intro skip flags are both set, it starts the menu instead.
 */
package com.dalnovex.accessibleqatar.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.TimestampPrefKeys;
import com.dalnovex.accessibleqatar.features.menu.MenuActivity;
import com.dalnovex.accessibleqatar.features.tutorial.TutorialActivity;
import com.dalnovex.accessibleqatar.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

    /**
     * Builds the splash screen, waits until it finishes its work and returns the intent it started
     * last.
     */
    private Intent launch() {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartDownloadsTheDataAndShowsTheTutorialLaterStartsOpenTheMenu() {
        assertEquals(TutorialActivity.class.getName(), launch().getComponent().getClassName());
        assertTrue(App.getTimestamp(TimestampPrefKeys.VENUES) > 0);
        // Disability 0 is stored before querying, and a non-empty venue list then shows that the
        // first start's sync wrote venue rows.
        App.getSharedPreferences().edit().putInt(Constants.DIS_SELECTED, 0).apply();
        assertFalse(new DataSourceVenues(App.getContext()).getVenues(null, null, false, null).isEmpty());

        // With both skip flags set, the second launch must skip the tutorial and intro and go
        // straight to the menu.
        App.getInstance().setSkipTutorial(true);
        App.getInstance().setSkipIntro(true);
        assertEquals(MenuActivity.class.getName(), launch().getComponent().getClassName());
    }
}
