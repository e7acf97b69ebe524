/*
 * Exercises the contact form. A shared setup fills the email and name fields, and each test then
 * taps send. An empty message must show only the message error and reach no server. A full form
 * must be logged by the server and close the screen.
 */
package com.dalnovex.accessibleqatar.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class ContactUsActivityTest extends AppTestBase {

    private ContactUsActivity mActivity;

    @Before
    public void openForm() {
        // The options are set before the screen is built so its subject choice has entries. The
        // first one, Venues, is the subject the full-form test expects in the logged line.
        App.getInstance().setContactOption("en", Arrays.asList("Venues", "Other"));
        mActivity = Robolectric.setupActivity(ContactUsActivity.class);
        ((EditText) mActivity.findViewById(R.id.edit_text_contact_email)).setText("ann@example.org");
        ((EditText) mActivity.findViewById(R.id.edit_text_contact_name)).setText("Ann");
    }

    @Test
    public void emptyMessageShowsItsErrorAndSendsNothing() {
        // The log size is read before the tap, so an unchanged size afterwards proves that no
        // request went out.
        int logged = SERVER.getLog().size();
        mActivity.findViewById(R.id.btn_contact_send).performClick();

        assertEquals(mActivity.getString(R.string.error_empty_message),
                ((TextInputLayout) mActivity.findViewById(R.id.text_input_layout_contact_message)).getError());
        assertNull(((TextInputLayout) mActivity.findViewById(R.id.text_input_layout_contact_name)).getError());
        assertEquals(logged, SERVER.getLog().size());
    }

    @Test
    public void fullFormReachesTheServerAndCloses() {
        ((EditText) mActivity.findViewById(R.id.edit_text_contact_message)).setText("Is the lift working?");
        mActivity.findViewById(R.id.btn_contact_send).performClick();

        // Sending completes asynchronously, so the test polls until the activity finishes before
        // searching the log.
        waitFor(mActivity::isFinishing);
        assertTrue(SERVER.getLog().stream().anyMatch(line ->
                line.contains("<ann@example.org>, subject 'Venues': Is the lift working?")));
    }
}
