/*
 * Pages through the four-page tutorial. It checks that back goes one page back and that the
 * don't-show-again box appears only on the last page. It then checks that finishing with the box
 * ticked stores the skip flag, closes the screen and starts the disability chooser.
 */
package com.dalnovex.accessibleqatar.features.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.features.disabilityselection.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TutorialActivityTest extends AppTestBase {

    @Test
    public void fourPagesThenDontShowAgainOpensTheDisabilityChoice() {
        TutorialActivity activity = Robolectric.setupActivity(TutorialActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        Button next = activity.findViewById(R.id.btn_next);
        CheckBox disable = activity.findViewById(R.id.chk_disable);
        assertEquals(4, pager.getAdapter().getCount());

        // On pages 0 to 2 the box stays hidden. Each next tap moves one page, so after three taps
        // the pager is on page 3.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, disable.getVisibility());
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        // Back on page 3 returns to page 2 rather than closing the screen, and one more next goes
        // back to the last page.
        activity.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        next.performClick();

        assertEquals(View.VISIBLE, disable.getVisibility());
        // On the last page the next button carries its other label, btn_next_1.
        assertEquals(activity.getString(R.string.btn_next_1), next.getText().toString());
        disable.setChecked(true);
        next.performClick();

        assertTrue(App.getInstance().getSkipTutorial());
        assertTrue(activity.isFinishing());
        assertEquals(IntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
