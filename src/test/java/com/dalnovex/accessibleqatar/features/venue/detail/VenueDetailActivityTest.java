/*
 * Tests the venue detail screen for the first venue matching "Corniche", opened through
 * VenueDetailActivity.start as the app opens it. It checks the shown fields, the offline message
 * and the detail download on a connectivity broadcast. It also checks the screens reached from
 * aids, notes, images, comments and the map, the favourite toggle, and the share, call, email,
 * website and navigate intents. Each test first syncs with disability 0 and reopens the screen, so
 * mVenue and mActivity are fresh. connectivity sets the active network and sends the broadcast,
 * and download uses it and waits for the downloaded toast.
 */
package com.dalnovex.accessibleqatar.features.venue.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueAid;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueQuestion;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueQuestionCategory;
import com.dalnovex.accessibleqatar.features.comment.CommentListActivity;
import com.dalnovex.accessibleqatar.features.venue.Screens;
import com.dalnovex.accessibleqatar.features.venue.detail.aid.VenueAidActivity;
import com.dalnovex.accessibleqatar.features.venue.detail.notes.GalleryActivity;
import com.dalnovex.accessibleqatar.features.venue.detail.notes.NoteActivity;
import com.dalnovex.accessibleqatar.features.venue.list.VenuesListActivity;
import com.dalnovex.accessibleqatar.shared.customviews.TouchImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class VenueDetailActivityTest extends AppTestBase {

    private Venue mVenue;
    private VenueDetailActivity mActivity;

    @Before
    public void open() {
        Screens.sync(0);
        // The name filter picks the venue, and get(0) takes the first match. The field checks
        // below expect it to be the family cafe.
        mVenue = new DataSourceVenues(App.getContext(), DataSource.DB_READ).getVenues(null, null, false, "Corniche").get(0);
        mActivity = Screens.open(VenueDetailActivity.class, from -> VenueDetailActivity.start(from, mVenue));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return mActivity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The connectivity broadcast the screen listens to, with the network up or down. */
    private void connectivity(NetworkInfo network) {
        shadowOf((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        mActivity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast to the screen's receiver before the caller
        // checks the result.
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView categories() {
        // Laying the list out creates view holders for its rows. findViewHolderForAdapterPosition
        // returns null for rows that were never laid out.
        return Screens.laidOut((RecyclerView) mActivity.findViewById(R.id.list_question_categories));
    }

    private void download() {
        // Resending the current network as active raises the broadcast with the network up, which
        // starts the download. The wait ends when the downloaded toast appears.
        connectivity(((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo());
        waitFor(() -> mActivity.getString(R.string.msg_details_downloaded).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheVenuesFields() {
        assertEquals("Corniche Family Cafe", text(mActivity, R.id.txt_name));
        assertEquals("A family cafe on the waterfront with a shaded terrace.", text(mActivity, R.id.txt_description));
        assertEquals("+974 4400 1001", text(mActivity, R.id.txt_phone_number));
        assertEquals("https://corniche-cafe.example/", text(mActivity, R.id.txt_website));
        assertEquals("hello@corniche-cafe.example", text(mActivity, R.id.txt_email));
        assertEquals("Daily 08:00-23:00", text(mActivity, R.id.txt_hours));
        assertEquals("Corniche Street 12, Doha, Doha", text(mActivity, R.id.txt_address));
        assertEquals("88120451", text(mActivity, R.id.txt_electricity_number));
        assertEquals("55120451", text(mActivity, R.id.txt_water_number));
        // Right after opening, the distance field still shows the loading text.
        assertEquals(mActivity.getString(R.string.loading_location), text(mActivity, R.id.txt_distance));
        assertEquals("2/3", text(mActivity, R.id.txt_aids_counter));
        assertTrue(shown(R.id.map_container));
    }

    @Test
    public void downloadsTheDetailsOnAConnectionAndSaysWhenOffline() {
        NetworkInfo network = ((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, the broadcast makes the screen show the missing-connectivity
        // snackbar.
        connectivity(null);
        assertEquals(mActivity.getString(R.string.msg_missing_connectivity), text(mActivity, R.id.snackbar_text));

        // Restoring the saved network starts the download. After it, the categories include
        // Entrance, the comments container has one child and the rating and read-comments views
        // are visible.
        connectivity(network);
        waitFor(() -> mActivity.getString(R.string.msg_details_downloaded).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Screens.texts(categories(), R.id.text_name).contains("Entrance"));
        assertEquals(1, ((android.view.ViewGroup) mActivity.findViewById(R.id.comments_container)).getChildCount());
        assertTrue(shown(R.id.rating_top) && shown(R.id.btn_read_comments));
        mActivity.findViewById(R.id.btn_read_comments).performClick();
        Screens.opened(mActivity, CommentListActivity.class);
    }

    @Test
    public void anAidOpensItsQuestionsAndAnswers() {
        download();
        // Row 0 of the categories list holds its own nested aids list, and tapping that list's
        // first row starts the aid screen.
        RecyclerView aids = categories().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_aids);
        aids.findViewHolderForAdapterPosition(0).itemView.performClick();
        VenueAidActivity aid = Screens.opened(mActivity, VenueAidActivity.class);

        RecyclerView questions = aid.findViewById(R.id.list_questions);
        // Questions are numbered from 1 with a dot, and each question name ends with a question
        // mark.
        assertEquals("1.", Screens.texts(questions, R.id.text_index).get(0));
        assertTrue(Screens.texts(questions, R.id.text_name).get(0).endsWith("?"));
        View first = Screens.rows(questions).get(0);
        // Each question row binds its own nested answers list; the first question has exactly one
        // answer.
        assertEquals(1, Screens.texts(first.findViewById(R.id.list_answers), R.id.txt_answer).size());
    }

    @Test
    public void aRecycledAidRowBoundToAnAidOfValueZeroKeepsNoIcon() {
        // The first aid has value 1 and the second value 0. Binding one holder to both, in that
        // order, is what a recycled row goes through.
        AidsAdapter adapter = new AidsAdapter(mActivity, mVenue.getId(), Arrays.asList(
                new VenueAid.VenueAidBuilder().withAidId("ramp").withAidName("Ramp").withValue(1).build(),
                new VenueAid.VenueAidBuilder().withAidId("lift").withAidName("Lift").withValue(0).build()));
        AidsAdapter.AidViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(mActivity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // After the rebind to the value-0 aid, the content description and start drawable from the
        // first bind must both be null.
        assertEquals(null, holder.itemView.getContentDescription());
        assertEquals(null, ((TextView) holder.itemView).getCompoundDrawablesRelative()[0]);
    }

    @Test
    public void aCategoryParcelKeepsItsAidsAndQuestionsWithOneIdHashAlike() {
        Parcel parcel = Parcel.obtain();
        // Writes a category holding one aid into a parcel. Resetting the data position to 0 lets
        // CREATOR read it back from the start.
        new VenueQuestionCategory.VenueQuestionCategoryBuilder().withId(1)
                .withVenueAid(new VenueAid.VenueAidBuilder().withAidName("Ramp").build()).build().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("Ramp", VenueQuestionCategory.CREATOR.createFromParcel(parcel).getVenueAids().get(0).getAidName());
        // Two questions built with the same id "7" count as one set entry, so equality and hash go
        // by id.
        assertEquals(1, new HashSet<>(Arrays.asList(new VenueQuestion.VenueQuestionBuilder().withId("7").build(),
                new VenueQuestion.VenueQuestionBuilder().withId("7").build())).size());
    }

    @Test
    public void aNoteOpensWithItsTextAndImagesAndAnImageOpensTheGallery() {
        download();
        RecyclerView categories = categories();
        // The Entrance row is looked up by its name rather than by a fixed position, and its
        // detail button starts the note screen.
        int entrance = Screens.texts(categories, R.id.text_name).indexOf("Entrance");
        categories.findViewHolderForAdapterPosition(entrance).itemView.findViewById(R.id.button_detail).performClick();
        NoteActivity note = Screens.opened(mActivity, NoteActivity.class);
        assertEquals("The ramp is on the left of the terrace steps.", text(note, R.id.txt_description));

        // Tapping the note's image starts the gallery, whose pager must hold at least one page
        // with a zoomable image view.
        note.findViewById(R.id.image_note_detail).performClick();
        GalleryActivity gallery = Screens.opened(note, GalleryActivity.class);
        androidx.viewpager.widget.ViewPager pager = gallery.findViewById(R.id.viewPager_gallery);
        assertTrue(pager.getAdapter().getCount() > 0);
        assertTrue(pager.getChildAt(0) instanceof TouchImageView);
    }

    @Test
    public void favouriteOnThenOffShowsInTheFavouritesList() {
        View favourite = mActivity.findViewById(R.id.btn_venue_favourite);
        favourite.performClick();
        // After the first tap, the button's description switches to the unmark action, and the
        // favourites list opened next holds just this venue.
        assertEquals(mActivity.getString(R.string.action_unmark_favourite), favourite.getContentDescription());
        List<String> names = Screens.texts(Screens.open(VenuesListActivity.class, from -> VenuesListActivity.start(from, true))
                .findViewById(R.id.list_venues), R.id.txt_venue_name);
        assertEquals(Arrays.asList("Corniche Family Cafe"), names);

        favourite.performClick();
        assertEquals(mActivity.getString(R.string.action_mark_favourite), favourite.getContentDescription());
        // After the second tap, the favourites list holds no rows.
        assertEquals(0, ((RecyclerView) Screens.open(VenuesListActivity.class, from -> VenuesListActivity.start(from, true))
                .findViewById(R.id.list_venues)).getAdapter().getItemCount());
    }

    private Intent click(int id) {
        mActivity.findViewById(id).performClick();
        // Taps a view and returns the intent it started. Each call takes that intent off the
        // queue, so the next call sees only its own.
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    public void shareCallEmailWebsiteAndNavigateSendTheirIntents() {
        // One app that takes text to share, for the share menu to offer
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "share.app";
        app.activityInfo.name = "share.app.Share";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "share.app";
        shadowOf(mActivity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        // The screen is reopened after the share app is registered, so its share menu is built
        // with that app present.
        mActivity = Screens.open(VenueDetailActivity.class, from -> VenueDetailActivity.start(from, mVenue));
        Menu menu = ((Toolbar) mActivity.findViewById(R.id.toolbar)).getMenu();
        // Opening the share item fills its submenu. Choosing its first entry sends the venue's
        // share URL to the registered app.
        menu.performIdentifierAction(R.id.action_share, 0);
        SubMenu share = menu.findItem(R.id.action_share).getSubMenu();
        share.performIdentifierAction(share.getItem(0).getItemId(), 0);
        Intent shared = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("share.app.Share", shared.getComponent().getClassName());
        assertEquals(mVenue.getShareUrl(), shared.getStringExtra(Intent.EXTRA_TEXT));

        // The call intent's data is "tel: " followed by the venue's phone number, space included.
        assertEquals("tel: +974 4400 1001", click(R.id.btn_venue_call).getDataString());
        Intent chooser = click(R.id.txt_email);
        // The email goes through a chooser, so the real intent travels in EXTRA_INTENT and the
        // address is its data's scheme-specific part.
        assertEquals("hello@corniche-cafe.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        assertEquals("https://corniche-cafe.example/", click(R.id.txt_website).getDataString());
        Intent navigate = click(R.id.btn_venue_navigate);
        // Navigation targets the venue's latitude and longitude and is tied to one maps package.
        assertEquals("google.navigation:q=25.2957,51.5301", navigate.getDataString());
        assertEquals("com.google.android.apps.maps", navigate.getPackage());
        // checkActivities(true) makes starting an intent with no matching activity throw
        // ActivityNotFoundException, as on a device without that app. The second navigate tap must
        // then show the no-maps-app toast.
        shadowOf(mActivity.getApplication()).checkActivities(true);
        mActivity.findViewById(R.id.btn_venue_navigate).performClick();
        assertEquals(mActivity.getString(R.string.error_no_maps_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMapButtonOpensTheExpandedMap() {
        mActivity.findViewById(R.id.btn_venue_show_map).performClick();
        // The expanded map holds a SupportMapFragment in R.id.map. The zoom-in tap only has to run
        // without throwing.
        ExpandedMapActivity map = Screens.opened(mActivity, ExpandedMapActivity.class);
        assertTrue(map.getSupportFragmentManager().findFragmentById(R.id.map) instanceof com.google.android.gms.maps.SupportMapFragment);
        map.findViewById(R.id.btn_zoom_in).performClick();
    }
}
