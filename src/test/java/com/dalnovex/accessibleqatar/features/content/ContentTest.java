/*
 * Tests the content screens on data that a full sync from the stub server stores before each test.
 * Screens are set up with Robolectric and their rows are clicked. The intent each click starts is
 * read from the activity's shadow and then either checked or used to build the next screen. The
 * helpers return rows in on-screen order and gather the texts of a view tree depth-first, so the
 * asserts compare plain lists of strings.
 */
package com.dalnovex.accessibleqatar.features.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DataSource;
import com.dalnovex.accessibleqatar.dataaccess.DataSourceContent;
import com.dalnovex.accessibleqatar.dataaccess.models.Content;
import com.dalnovex.accessibleqatar.features.content.accguidelines.AccessibilityGuidelinesActivity;
import com.dalnovex.accessibleqatar.features.content.accguidelines.GuidelineDetail;
import com.dalnovex.accessibleqatar.features.content.accservices.AccessibilityServicesActivity;
import com.dalnovex.accessibleqatar.features.content.accservices.SubcategoryActivity;
import com.dalnovex.accessibleqatar.features.content.newsevents.NewsEventListActivity;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


public class ContentTest extends AppTestBase {

    /**
     * The contents, their galleries and the guidelines, as the launcher's sync stores them.
     */
    @Before
    public void storeContents() {
        // A sync that fails or times out fails every test in this class. The progress callback is
        // ignored.
        assertTrue(sync((status, percentage) -> { }));
    }

    @Test
    public void aboutUsShowsTextSectionsAccreditationAndCuesItsVideo() {
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("We audit public places and tell you how accessible they are for each disability.",
                text(activity.findViewById(R.id.text_view_about_us_content)));
        // texts walks the layout depth-first, so the expected list follows the order of the text
        // views inside it.
        assertEquals("[About the centre, Who we are, Our mission, Accreditation, "
                + activity.getString(R.string.text_accreditation) + ", Partners, Partner organisations]",
                texts(activity.findViewById(R.id.layout_about_us)).toString());
        // The about-us video is only cued, and its id must equal the string resource.
        YouTubePlayerFragment player = (YouTubePlayerFragment) activity.getFragmentManager().findFragmentById(R.id.youtube_fragment);
        assertEquals(activity.getString(R.string.about_us_video_id), player.getCuedVideoId());

        ((ViewGroup) activity.findViewById(R.id.layout_about_us)).getChildAt(2).performClick();
        // Clicking child 2 of the about-us layout starts a content screen, and the content
        // parcelled into that intent is read back.
        assertEquals("Our mission", openedContent(activity).getTitle());
    }

    @Test
    public void newsAndEventsListNewestFirstAndFilter() {
        NewsEventListActivity activity = Robolectric.setupActivity(NewsEventListActivity.class);
        // Without a filter the list holds the two news items in this order. The events radio
        // replaces them with the two events.
        assertEquals("[Accessible taxis join the fleet, New ramps along the Corniche]", rows(activity, R.id.list_news_events).toString());

        activity.findViewById(R.id.radio_filter_events).performClick();
        assertEquals("[Sign language workshop, Inclusive sports day]", rows(activity, R.id.list_news_events).toString());
        // rowViews idles the main looper first, so after the filter change the recycler has laid
        // out the new rows before one is clicked.
        rowViews(activity, R.id.list_news_events).get(0).performClick();
        assertEquals("Sign language workshop", openedContent(activity).getTitle());
    }

    @Test
    public void accessibilityServicesLeadThroughASubcategoryToAContent() {
        Activity services = Robolectric.setupActivity(AccessibilityServicesActivity.class);
        assertEquals("[Health, Transport]", rows(services, R.id.recycler_view_accessibility_services).toString());
        // Index 1 in top-to-bottom order is the Transport row. Its intent builds the subcategory
        // screen, whose action bar must then show that title.
        rowViews(services, R.id.recycler_view_accessibility_services).get(1).performClick();

        SubcategoryActivity subcategory = Robolectric.buildActivity(SubcategoryActivity.class, shadowOf(services).getNextStartedActivity()).setup().get();
        assertEquals("Transport", subcategory.getSupportActionBar().getTitle());
        assertEquals("[Accessible bus service, Door-to-door transport]", rows(subcategory, R.id.recycler_view_accessibility_services_subcategory).toString());
        rowViews(subcategory, R.id.recycler_view_accessibility_services_subcategory).get(0).performClick();
        assertEquals("Accessible bus service", openedContent(subcategory).getTitle());
    }

    @Test
    public void contentDetailShowsItsFieldsAndOpensThePhotoGallery() {
        // Content 503 must be among the synced contents, otherwise startDetail throws an
        // AssertionError.
        ContentDetailActivity detail = startDetail(503);
        assertEquals("Inclusive sports day", text(detail.findViewById(R.id.txt_news_event_title)));
        assertEquals("City Sports Hall, Stadium Road 21", text(detail.findViewById(R.id.txt_news_event_address)));
        assertEquals("events@accessible.example", text(detail.findViewById(R.id.txt_news_event_contact)));
        assertTrue(text(detail.findViewById(R.id.txt_news_event_content)).startsWith("Try wheelchair basketball"));
        assertEquals(detail.getString(R.string.title_activity_event_detail), detail.getSupportActionBar().getTitle());
        // The video section is hidden right after setup. The photo section becomes visible only
        // later, hence the wait.
        assertEquals(View.GONE, detail.findViewById(R.id.ly_video_gallery).getVisibility());
        waitFor(() -> detail.findViewById(R.id.ly_photo_gallery).getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.img_open_photo).performClick();
        Activity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The index view may not exist until the pager is filled, so the wait checks for null
        // before reading it. The count of two is the size of the content's gallery.
        waitFor(() -> gallery.findViewById(R.id.txt_index) != null && "1/2".equals(text(gallery.findViewById(R.id.txt_index))));
        ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(1);
        // Moving the pager to page 1 must update the index to 2/2 without further waiting.
        assertEquals("2/2", text(gallery.findViewById(R.id.txt_index)));
    }

    @Test
    public void videoGalleryShowsTitlesAndThumbnailsAndPlaysAVideo() {
        ContentDetailActivity detail = startDetail(505);
        waitFor(() -> detail.findViewById(R.id.ly_video_gallery).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.img_open_video).performClick();

        VideoGalleryActivity gallery = Robolectric.buildActivity(VideoGalleryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Who we are", gallery.getSupportActionBar().getTitle());
        // The second video's thumbnail is filled in after the list exists, so the wait covers both
        // the list and that field.
        waitFor(() -> gallery.listVideos != null && gallery.listVideos.get(1).thumb != null);
        assertEquals("[Our auditors at work, How a venue is rated]", rows(gallery, R.id.recycleView).toString());
        // The expected thumbnail URL is the stub server's base URL with its json_api/ segment
        // replaced by the image path, so the image is served from the same server.
        assertEquals(SERVER.getBaseUrl().replace("json_api/", "images/video-Pz1fK7dWs3J-maxres.png"), gallery.listVideos.get(1).thumb);

        rowViews(gallery, R.id.recycleView).get(1).performClick();
        Activity player = Robolectric.buildActivity(YoutubeActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        assertEquals("Pz1fK7dWs3J", ((YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.youtube_fragment)).getCuedVideoId());
        // Built with no intent, the video gallery finishes itself during create.
        assertTrue(Robolectric.buildActivity(VideoGalleryActivity.class).create().get().isFinishing());
    }

    @Test
    public void guidelinesListAndOpenWithTheirLinks() throws Exception {
        Activity list = Robolectric.setupActivity(AccessibilityGuidelinesActivity.class);
        // The guidelines list reuses the subcategory recycler id.
        int recycler = R.id.recycler_view_accessibility_services_subcategory;
        assertEquals("[Entrances and ramps, Accessible toilets, Signs and wayfinding]", rows(list, recycler).toString());
        assertEquals(View.GONE, list.findViewById(R.id.txt_coming_soon).getVisibility());
        rowViews(list, recycler).get(1).performClick();

        Activity detail = Robolectric.buildActivity(GuidelineDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Accessible toilets", text(detail.findViewById(R.id.title)));
        assertTrue(text(detail.findViewById(R.id.body)).startsWith("Leave a turning circle"));
        // This guideline has no website, so that row is hidden. The document row starts an intent
        // whose data is the document's address.
        assertEquals(View.GONE, detail.findViewById(R.id.ly_website).getVisibility());
        detail.findViewById(R.id.ly_document).performClick();
        assertEquals("https://guidelines.example/toilets.pdf", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void guidelinesWithoutGuidelinesSayComingSoon() throws Exception {
        // Replacing the stored guidelines with a reply that holds only a status makes the list
        // show its coming-soon text.
        writeGuidelines("{\"status\":\"ok\"}");
        Activity list = Robolectric.setupActivity(AccessibilityGuidelinesActivity.class);
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_coming_soon).getVisibility());
    }

    private static void writeGuidelines(String json) throws Exception {
        // MODE_PRIVATE without MODE_APPEND truncates the file, so the guidelines that the sync
        // stored are gone for this test.
        try (OutputStream out = App.getContext().openFileOutput("guidelines.json", Context.MODE_PRIVATE)) {
            out.write(json.getBytes("UTF-8"));
        }
    }

    private static ContentDetailActivity startDetail(int contentId) {
        // Contents are read from the database with no filters and matched by id. The content found
        // is parcelled into the intent under the extra the detail screen reads.
        for (Content c : new DataSourceContent(App.getContext(), DataSource.DB_READ).getContents(null, null)) {
            if (c.getId() == contentId) {
                Intent intent = new Intent(App.getContext(), ContentDetailActivity.class).putExtra("EXTRA_CONTENT", c);
                return Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
            }
        }
        throw new AssertionError("no content " + contentId);
    }

    private static Content openedContent(Activity activity) {
        // Reads the content a click passed on, under the same extra that startDetail uses.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra("EXTRA_CONTENT");
    }

    /**
     * The rows as they show, top to bottom.
     */
    private static List<View> rowViews(Activity activity, int recyclerId) {
        ViewGroup recycler = activity.findViewById(recyclerId);
        // Idling the main looper lets pending layout and adapter updates run, so the recycler's
        // children are the current rows.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        // Rows are sorted by their top edge, so the list follows the screen order whatever the
        // order of the recycler's children.
        rows.sort(Comparator.comparingInt(View::getTop));
        return rows;
    }

    private static List<String> rows(Activity activity, int recyclerId) {
        List<String> titles = new ArrayList<>();
        // Each row is named by its first text view in depth-first order, and a row without any
        // text view makes get(0) throw.
        for (View row : rowViews(activity, recyclerId)) titles.add(texts(row).get(0));
        return titles;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView is taken whole and not searched further, and other groups are walked child by
        // child. Views that are neither add nothing.
        if (view instanceof TextView) texts.add(text(view));
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
