package com.dalnovex.accessibleqatar;

import com.dalnovex.accessibleqatar.dataaccess.DatabaseHelper;
import com.dalnovex.accessibleqatar.app.App;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test in the app as its host starts it: Firebase's provider started, the bundled
 * database copied as the launcher does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startHost() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        DatabaseHelper.getInstance(App.getContext()).changeDb();
    }
}
