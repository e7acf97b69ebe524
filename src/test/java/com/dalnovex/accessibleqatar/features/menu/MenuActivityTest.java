/*
 * Opens the main menu and checks that the push service has registered. It then taps every entry in
 * turn and checks which screen each one starts. The profile entry is tapped again after a login,
 * because while logged out it leads to the sign-in screen instead of the profile.
 */
package com.dalnovex.accessibleqatar.features.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.features.content.AboutUsActivity;
import com.dalnovex.accessibleqatar.features.content.accguidelines.AccessibilityGuidelinesActivity;
import com.dalnovex.accessibleqatar.features.content.accservices.AccessibilityServicesActivity;
import com.dalnovex.accessibleqatar.features.content.newsevents.NewsEventListActivity;
import com.dalnovex.accessibleqatar.features.disabilityselection.SettingsActivity;
import com.dalnovex.accessibleqatar.features.main.ContactUsActivity;
import com.dalnovex.accessibleqatar.features.profile.ProfileActivity;
import com.dalnovex.accessibleqatar.features.venue.list.VenuesListActivity;
import com.dalnovex.accessibleqatar.features.venue.map.VenueMapActivity;
import com.dalnovex.accessibleqatar.shared.UserAccessActivity;
import com.dalnovex.accessibleqatar.user.User;
import com.pushwoosh.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuActivityTest extends AppTestBase {

    @Test
    public void eachEntryOpensItsScreen() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        assertTrue(PushManager.getInstance(menu).isRegistered());
        // entries and screens are parallel arrays: index i of one pairs with index i of the other.
        // A new entry needs its screen added at the same position.
        int[] entries = {R.id.menu_map, R.id.menu_list, R.id.menu_favourites, R.id.menu_news_events,
                R.id.menu_accessibility_services, R.id.menu_accessibility_guidelines, R.id.menu_about_us,
                R.id.menu_profile, R.id.menu_contact_us, R.id.menu_settings};
        // The list and favourites entries both start the venue list. While no user is logged in,
        // the profile entry starts the sign-in screen.
        Class<?>[] screens = {VenueMapActivity.class, VenuesListActivity.class, VenuesListActivity.class,
                NewsEventListActivity.class, AccessibilityServicesActivity.class, AccessibilityGuidelinesActivity.class,
                AboutUsActivity.class, UserAccessActivity.class, ContactUsActivity.class, SettingsActivity.class};

        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // screen its own tap started.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // With a user logged in, the same profile entry must now start the profile screen.
        User.login("cookie", "ann", "ann@example.org", "Ann");
        menu.findViewById(R.id.menu_profile).performClick();
        assertEquals(ProfileActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
