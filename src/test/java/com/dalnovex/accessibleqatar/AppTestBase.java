package com.dalnovex.accessibleqatar;

import com.dalnovex.accessibleqatar.dataaccess.DatabaseHelper;
import com.dalnovex.accessibleqatar.app.App;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Runs each test in the app as its host starts it: the app pointed at the stub server, Firebase's
 * provider started, the bundled database copied as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * One server for the whole run: the app reads its address once, when Constants loads.
     */
    protected static final StubServer SERVER = StubServer.start();

    static {
        SERVER.setSystemProperties();
    }

    @Before
    public void startHost() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        DatabaseHelper.getInstance(App.getContext()).changeDb();
    }
}
