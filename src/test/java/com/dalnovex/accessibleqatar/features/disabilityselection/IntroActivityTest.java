/*
 * Drives the first-run disability chooser from start to finish. The grid must offer five choices
 * with continue disabled. After one choice is tapped, the test checks the stored value, the
 * intro-skip flag and the screen started next.
 */
package com.dalnovex.accessibleqatar.features.disabilityselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.gridlayout.widget.GridLayout;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.features.menu.MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void choosingADisabilityAndContinuingStoresItAndOpensTheMenu() {
        IntroActivity activity = Robolectric.setupActivity(IntroActivity.class);
        GridLayout grid = activity.findViewById(R.id.grid_disabilities);
        View confirm = activity.findViewById(R.id.btn_confirm);
        assertEquals(5, grid.getChildCount());
        assertFalse(confirm.isEnabled());

        // Tapping a tile is what enables the confirm button. The tapped tile's content description
        // must then end with the selected suffix.
        grid.getChildAt(3).performClick();
        assertTrue(confirm.isEnabled());
        assertTrue(grid.getChildAt(3).getContentDescription().toString()
                .endsWith(activity.getString(R.string.cd_dis_selected)));
        confirm.performClick();

        // The stored disability equals the index of the tapped child, so child 3 is stored as 3.
        // Continuing also sets the flag that skips the intro next time.
        assertEquals(3, App.getInstance().getDisability());
        assertTrue(App.getInstance().getSkipIntro());
        assertEquals(MenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
