/*
 * Tests the venue comment screens against the stub server. A venue's details are downloaded into
 * the database, and the comments stored there open the list, whose taps lead to the detail and add
 * screens. One test registers and logs in a new user through the web service, so that a posted
 * comment can be read back from a fresh details download. Another test drives the recycler adapter
 * directly to check what an unrated comment shows when it is bound into a recycled row.
 */
package com.dalnovex.accessibleqatar.features.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceVenues;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueComment;
import com.dalnovex.accessibleqatar.dataaccess.response.GsonArrayDeserializer;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseRegister;
import com.dalnovex.accessibleqatar.features.main.WsUpdate;
import com.dalnovex.accessibleqatar.features.profile.WsProfile;
import com.dalnovex.accessibleqatar.user.User;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.Language;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;


public class CommentListActivityTest extends AppTestBase {

    @Test
    public void listShowsTheVenueCommentsAndATapOpensOne() {
        CommentListActivity list = openList(1002);
        RecyclerView recycler = list.findViewById(R.id.list_comment);
        // The rows come from the list the intent carried, so their count and order follow what
        // downloadVenueComments returned for venue 1002.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("Very well equipped", text(recycler.getChildAt(0), R.id.txt_comment_title));
        assertEquals(5f, ((RatingBar) recycler.getChildAt(0).findViewById(R.id.rating_comment)).getRating(), 0);
        // A second activity is built from the same intent and recreated, and it must still show
        // both rows, so the comments must outlast a configuration change and not only the first
        // creation.
        RecyclerView recreated = Robolectric.buildActivity(CommentListActivity.class, list.getIntent())
                .setup().recreate().get().findViewById(R.id.list_comment);
        assertEquals(2, recreated.getAdapter().getItemCount());

        // The click happens on the original list. shadowOf only returns the intent it started, so
        // the detail screen is built from that intent here.
        recycler.getChildAt(1).performClick();
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Busy at weekends", text(detail.getWindow().getDecorView(), R.id.txt_comment_title));
        assertEquals("Good access, but the lifts are crowded on Fridays.",
                text(detail.getWindow().getDecorView(), R.id.txt_comment_content));
    }

    @Test
    public void anUnratedCommentOnARecycledRowShowsNoRating() {
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        CommentRecyclerAdapter adapter = new CommentRecyclerAdapter(activity, Arrays.asList(
                new VenueComment.VenueCommentBuilder().withTitle("Rated").withContent("Yes").withRating(5).build(),
                new VenueComment.VenueCommentBuilder().withTitle("Unrated").withContent("No").withRating(-1).build()));
        // One holder is bound first to the rated comment and then to the unrated one, as a
        // recycled row would be. The asserts check that the rating of 5 and its content
        // description do not carry over when the rating is -1.
        CommentRecyclerAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(0f, holder.ratingBar.getRating(), 0);
        assertEquals(null, holder.ratingBar.getContentDescription());
    }

    @Test
    public void fourStarCommentAddedFromTheListComesBackWithTheVenueDetails() throws Exception {
        WsProfile profile = retrofit(new GsonBuilder()).create(WsProfile.class);
        // The nanosecond suffix keeps the name and email unique, because the same stub server
        // serves the whole run and a name must not be registered twice.
        String name = "rana" + System.nanoTime();
        // Registration needs a nonce fetched first for the register action. toBlocking().first()
        // blocks until each reply arrives.
        String nonce = profile.getNonce("register").toBlocking().first().getNonce();
        ResponseRegister registered = profile.register(nonce, name, name + "@mail.example", "Rana").toBlocking().first();
        // The user is logged in with the cookie from the registration reply before the list opens.
        User.login(registered.getCookie(), name, name + "@mail.example", "Rana");

        CommentListActivity list = openList(1003);
        list.findViewById(R.id.fab_add_comment).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        // The add button must pass on the venue id and email that openList gave the list. The
        // default of -1 makes a missing extra fail the assert.
        assertEquals(1003, add.getIntExtra(AddCommentActivity.EXTRA_VENUE_ID, -1));
        assertEquals("parks@dune-park.example", add.getStringExtra(AddCommentActivity.EXTRA_VENUE_EMAIL));

        AddCommentActivity activity = Robolectric.buildActivity(AddCommentActivity.class, add).setup().get();
        ((TextView) activity.findViewById(R.id.edit_text_comment_email)).setText(name + "@mail.example");
        ((TextView) activity.findViewById(R.id.edit_text_comment_title)).setText("Shaded paths");
        ((TextView) activity.findViewById(R.id.edit_text_comment_content)).setText("Wide paths and benches.");
        ((RatingBar) activity.findViewById(R.id.rating_comment)).setRating(4);
        activity.findViewById(R.id.btn_comment_send).performClick();
        // Sending does not finish at once. waitFor idles the main looper until the activity
        // finishes, and only then is the latest toast checked.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.message_comment_added), ShadowToast.getTextOfLatestToast());

        // A fresh details download must now return the new comment first, with its title, its
        // content and a rating of 4.
        VenueComment comment = downloadVenueComments(1003).get(0);
        assertEquals("Shaded paths", comment.getTitle());
        assertEquals("Wide paths and benches.", comment.getContent());
        assertEquals(4f, comment.getRating(), 0);
    }

    /**
     * Opens the list as the venue's "read comments" does, on the comments its details download
     * stored.
     */
    private static CommentListActivity openList(int venueId) {
        // CommentListActivity.start needs an activity to start from. The intent it starts is taken
        // from that activity's shadow and used to build the list.
        Activity venue = Robolectric.setupActivity(Activity.class);
        // Venue 1002 gets one email and any other id gets the second. The list receives the
        // downloaded comments directly and does not query them.
        CommentListActivity.start(venue, downloadVenueComments(venueId), "Venue", venueId,
                venueId == 1002 ? "care@pearl-bay-mall.example" : "parks@dune-park.example");
        Intent intent = shadowOf(venue).getNextStartedActivity();
        return Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
    }

    /**
     * The venue details download as the venue screen runs it, then the comments it stored.
     */
    private static ArrayList<VenueComment> downloadVenueComments(int venueId) {
        GsonBuilder builder = new GsonBuilder();
        // A GsonArrayDeserializer for Integer is registered for the List<Integer> type before the
        // Retrofit client is built from this builder.
        builder.registerTypeAdapter(new TypeToken<List<Integer>>(){}.getType(), new GsonArrayDeserializer<>(Integer.class));
        DataSourceVenues dataSource = new DataSourceVenues(App.getContext());
        // The details are written between beginTransaction, commitTransaction and endTransaction,
        // in that order, before the stored comments are read back.
        dataSource.beginTransaction();
        dataSource.updateVenueDetails(retrofit(builder).create(WsUpdate.class)
                .getVenueDetails(venueId, Language.getLanguage()).toBlocking().first(), venueId);
        dataSource.commitTransaction();
        dataSource.endTransaction();
        return dataSource.getVenueComments(venueId);
    }

    /**
     * Constants.URL_BASE points at the stub server through the system properties that the base
     * class sets. The given Gson builder decides how replies are parsed, and the RxJava adapter
     * lets calls return observables.
     */
    private static Retrofit retrofit(GsonBuilder builder) {
        return new Retrofit.Builder()
                .baseUrl(Constants.URL_BASE)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(builder.create()))
                .build();
    }

    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
