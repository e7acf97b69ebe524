package com.dalnovex.accessibleqatar;

import com.dalnovex.accessibleqatar.dataaccess.DatabaseHelper;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.features.main.DataSync;
import com.dalnovex.accessibleqatar.interfaces.OnTaskCompleted;
import com.dalnovex.accessibleqatar.interfaces.OnThreadProgress;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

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

    /**
     * Lets the background work finish and its results reach the main thread, for up to ten
     * seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /**
     * Runs the launcher's download from the stub server; true once it reports success.
     */
    public static boolean sync(OnThreadProgress progress) {
        Boolean[] result = {null};
        new DataSync(App.getContext()).start(progress, new OnTaskCompleted<Boolean>() {
            @Override
            public void OnTaskSucceed(Boolean succeeded) {
                result[0] = succeeded;
            }

            @Override
            public void OnTaskFail(Throwable throwable) {
                result[0] = false;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }
}
