/*
 * Walks the account flow of a screen that shows a signup, login or profile form, picked by its
 * status extra. One test signs up, sees the profile, logs out, and logs back in with the password
 * the stub server logged as mailed. The other test checks the login form's errors and that it
 * survives recreation. start builds the screen for a status, and login fills and submits its form.
 * type and text set and read a TextView by id.
 */
package com.dalnovex.accessibleqatar.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.shared.UserAccessActivity;
import com.dalnovex.accessibleqatar.user.User;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class ProfileActivityTest extends AppTestBase {

    @Test
    public void signupLogsInThenProfileLogsOutAndTheMailedPasswordLogsIn() throws Exception {
        UserAccessActivity access = Robolectric.setupActivity(UserAccessActivity.class);
        access.findViewById(R.id.button_activity_user_signup).performClick();
        Intent signup = shadowOf(access).getNextStartedActivity();
        // The nanoTime suffix makes each run register a new name and lets the server log line for
        // this user be found below.
        String name = "amal" + System.nanoTime();

        // The intent the access screen started is used as is, so the screen opens in the mode that
        // intent asks for.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, signup).setup().get();
        type(profile, R.id.edit_text_signup_username, name);
        type(profile, R.id.edit_text_signup_email, name + "@mail.example");
        type(profile, R.id.edit_text_signup_display_name, "Amal");
        profile.findViewById(R.id.button_signup).performClick();
        waitFor(profile::isFinishing);
        assertTrue(User.isLogged());
        assertEquals(name, User.getInstance().getUsername());

        // Handing the result back to the access screen checks that a successful signup makes it
        // toast the login success and finish.
        shadowOf(access).receiveResult(signup, Activity.RESULT_OK, signup);
        assertEquals(access.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(access.isFinishing());

        profile = start(ProfileActivity.STATUS_PROFILE);
        assertEquals(name, text(profile, R.id.text_view_profile_info_username));
        assertEquals(name + "@mail.example", text(profile, R.id.text_view_profile_info_email));
        assertEquals("Amal", text(profile, R.id.text_view_profile_info_display_name));
        profile.findViewById(R.id.button_logout).performClick();
        assertFalse(User.isLogged());

        // The first log line that quotes the username carries the mailed password after "password:
        // ". That marker is 10 characters long, so substring(index + 10) is the password alone.
        String line = SERVER.getLog().stream().filter(l -> l.contains("'" + name + "'")).findFirst().get();
        profile = login(name, line.substring(line.indexOf("password: ") + 10));
        waitFor(profile::isFinishing);
        assertTrue(User.isLogged());
        assertEquals("Amal", User.getInstance().getDisplayName());
        // No logged server line may contain password=, so the login's password does not show up in
        // the log.
        assertFalse(SERVER.getLog().stream().anyMatch(l -> l.contains("password=")));
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheirErrorsAndTheFormOutlivesRecreation() throws Exception {
        // An empty password is caught on the form itself and shows the empty-password error on
        // that field.
        ProfileActivity profile = login("nobody", "");
        TextInputLayout password = profile.findViewById(R.id.text_input_layout_login_password);
        assertEquals(profile.getString(R.string.error_empty_password), password.getError());

        type(profile, R.id.edit_text_login_password, "wrong");
        profile.findViewById(R.id.button_login).performClick();
        // The failed login is answered asynchronously, so the test polls until a toast exists.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(profile.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // Submitting a non-empty password clears the earlier field error. The failure shows only
        // as a toast, and the screen stays open and logged out.
        assertEquals(null, password.getError());
        assertFalse(profile.isFinishing());
        assertFalse(User.isLogged());

        // Rebuilt from the same intent and then recreated, the screen must still show the login
        // form, not the signup form.
        profile = Robolectric.buildActivity(ProfileActivity.class, profile.getIntent()).setup().recreate().get();
        assertTrue(profile.findViewById(R.id.button_login) != null && profile.findViewById(R.id.button_signup) == null);
    }

    private static ProfileActivity start(int status) {
        // STATUS_LOGIN or STATUS_PROFILE in this extra picks which form the screen shows.
        Intent intent = new Intent().putExtra(ProfileActivity.EXTRA_STATUS, status);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static ProfileActivity login(String username, String password) {
        // Tapping login before returning leaves callers only the waiting and the checks.
        ProfileActivity profile = start(ProfileActivity.STATUS_LOGIN);
        type(profile, R.id.edit_text_login_username, username);
        type(profile, R.id.edit_text_login_password, password);
        profile.findViewById(R.id.button_login).performClick();
        return profile;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
