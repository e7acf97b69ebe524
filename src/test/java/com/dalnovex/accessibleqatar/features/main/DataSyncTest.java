/*
 * Tests the data sync step against a stub HTTP server and the app's SQLite database. The cases are
 * a full first run, a second run that asks only for changes, a venue the server drops, an
 * unreachable server and a database that refuses writes. execute points one sync at a chosen port
 * by rewriting each request URL in an OkHttp interceptor. It runs the sync through offMain, which
 * blocks the test until the call completes on an RxJava io thread. The tests then check row
 * counts, per-endpoint timestamps in preferences, and the exception the sync keeps.
 */
package com.dalnovex.accessibleqatar.features.main;

import static android.database.DatabaseUtils.queryNumEntries;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.dalnovex.accessibleqatar.AppTestBase;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DatabaseHelper;
import com.dalnovex.accessibleqatar.dataaccess.models.TimestampPrefKeys;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseContents;
import com.dalnovex.accessibleqatar.dataaccess.room.AqRoomDatabase;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import rx.Observable;
import rx.schedulers.Schedulers;
import server.StubServer;

public class DataSyncTest extends AppTestBase {

    /**
     * The order must match TimestampPrefKeys.getAsList(), because the loops below pair mPaths[i]
     * with keys.get(i).
     */
    private final String[] mPaths = {"get_question_categories", "get_questions", "get_venue_categories", "get_venues", "get_contents"};
    private SQLiteDatabase mDb;
    /**
     * Set by the progress callback, which keeps only the latest percentage; after a full run it
     * must be 100.
     */
    private int mProgress;

    @Before
    public void openDatabase() {
        mDb = DatabaseHelper.getInstance(App.getContext()).getWritableDatabase();
    }

    @Test
    public void firstRunFillsTheDatabaseAndTheNextAsksOnlyForChanges() throws Exception {
        assertTrue(sync((status, percentage) -> mProgress = percentage));

        assertEquals(100, mProgress);
        assertEquals(8, queryNumEntries(mDb, "venues"));
        assertEquals(16, queryNumEntries(mDb, "venue_categories", "invariant_name IS NOT NULL"));
        assertEquals(5, queryNumEntries(mDb, "question_categories", "invariant_name IS NOT NULL"));
        assertEquals(12, queryNumEntries(mDb, "questions"));
        assertTrue(queryNumEntries(mDb, "answers") > 12);
        assertTrue(queryNumEntries(mDb, "venue_aid_values", "venue_id = 1001 AND value > 0") > 0);
        assertEquals(10, queryNumEntries(mDb, "content", "invariant_name IS NOT NULL"));
        assertEquals("Report a venue", App.getInstance().getContactOption("en").get(1));
        assertTrue(new Scanner(App.getContext().openFileInput("guidelines.json")).nextLine().contains("\"post_title\""));
        // Room queries run through offMain, off the main thread, as Room requires unless
        // main-thread queries are allowed.
        assertEquals(3, offMain(() -> AqRoomDatabase.getInstance(App.getContext()).imageDao().getGalleryImages(501)).size());
        assertEquals(Arrays.asList("Lm5cH2vNq8Z", "Pz1fK7dWs3J"), offMain(() -> AqRoomDatabase.getInstance(App.getContext()).videoDao().getCodesVideo(505)));

        // The first run's timestamps are saved before the second run so its requests can be
        // matched against exactly those values.
        long[] stored = new long[mPaths.length];
        List<String> keys = TimestampPrefKeys.getAsList();
        for (int i = 0; i < mPaths.length; i++) stored[i] = App.getTimestamp(keys.get(i));
        assertTrue(sync((status, percentage) -> mProgress = percentage));
        List<String> log = SERVER.getLog();
        for (int i = 0; i < mPaths.length; i++) {
            assertTrue(stored[i] > 0);
            // Each endpoint must be requested with its own stored timestamp. For example, a stored
            // 1700 for get_venues must appear as GET
            // /json_api/accessible/get_venues/?timestamp=1700&language=en.
            assertTrue(log.contains("GET /json_api/accessible/" + mPaths[i] + "/?timestamp=" + stored[i] + "&language=en"));
        }
    }

    @Test
    public void aVenueTheServerNoLongerListsIsGoneAfterTheNextRun() throws Exception {
        // A fresh stub server is used because removeVenue changes the data it serves, and this
        // keeps the change to this test alone.
        StubServer server = StubServer.start();
        assertTrue(execute(new DataSync(App.getContext()), server.getPort(), mDb));
        server.removeVenue(1003);
        assertTrue(execute(new DataSync(App.getContext()), server.getPort(), mDb));
        server.stop();

        assertEquals(0, queryNumEntries(mDb, "venues", "id = 1003"));
        // Eight venues after the first run, minus the one removed, leaves seven.
        assertEquals(7, queryNumEntries(mDb, "venues"));
    }

    @Test
    public void aRunWithoutTheServerFailsAndLeavesDataAndTimestamps() throws Exception {
        assertTrue(execute(new DataSync(App.getContext()), SERVER.getPort(), mDb));
        long venues = queryNumEntries(mDb, "venues");
        long timestamp = App.getTimestamp(TimestampPrefKeys.CONTENT);
        int closedPort;
        // Binding port 0 lets the system pick a free port. The socket closes at the end of the
        // try, leaving a port with nothing listening, so the sync's connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        DataSync sync = new DataSync(App.getContext());
        assertFalse(execute(sync, closedPort, mDb));

        // A connection failure is kept as an IOException and is not flagged for crash reporting.
        // Neither the venue rows nor the content timestamp change.
        assertTrue(sync.getException() instanceof IOException);
        assertFalse(sync.reportToCrashlytics());
        assertEquals(venues, queryNumEntries(mDb, "venues"));
        assertEquals(timestamp, App.getTimestamp(TimestampPrefKeys.CONTENT));
    }

    @Test
    public void aWriteThatFailsStoresNoTimestamp() throws Exception {
        // A second, read-only connection to the same database file makes the sync's writes fail
        // while the server still answers.
        SQLiteDatabase readOnly = SQLiteDatabase.openDatabase(mDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        DataSync sync = new DataSync(App.getContext());

        assertFalse(execute(sync, SERVER.getPort(), readOnly));
        readOnly.close();

        assertTrue(sync.getException() instanceof SQLiteException);
        assertTrue(sync.reportToCrashlytics());
        // The timestamp is still 0, so a timestamp is stored only once its endpoint's data has
        // been written.
        assertEquals(0, App.getTimestamp(TimestampPrefKeys.QUESTION_CATEGORIES));
    }

    @Test
    public void anEmptyGalleryReadsAsNoImages() {
        // An empty JSON array in the gallery field reads back as an empty string.
        assertEquals("", new Gson().fromJson("{\"news_gallery-AQ\": []}", ResponseContents.GsonCustomFields.class).getGallery());
    }

    /**
     * The step on a background thread, its requests sent to the given port.
     */
    private boolean execute(DataSync sync, int port, SQLiteDatabase db) {
        // The interceptor replaces only the port and keeps the host, path and query, so the sync's
        // own URLs reach the chosen server.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().port(port).build()).build())).build();
        return offMain(() -> sync.execute(client, db));
    }

    private static <T> T offMain(Callable<T> callable) {
        // toBlocking().first() waits for the single value fromCallable emits, and an error thrown
        // by the callable is rethrown on the test thread.
        return Observable.fromCallable(callable).subscribeOn(Schedulers.io()).toBlocking().first();
    }
}
