package com.dalnovex.accessibleqatar.features.main;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.DatabaseHelper;
import com.dalnovex.accessibleqatar.features.disabilityselection.IntroActivity;
import com.dalnovex.accessibleqatar.features.menu.MenuActivity;
import com.dalnovex.accessibleqatar.features.tutorial.TutorialActivity;
import com.dalnovex.accessibleqatar.interfaces.OnTaskCompleted;
import com.dalnovex.accessibleqatar.utils.Language;

/**
 * The launcher: puts the bundled database in place, downloads what changed when online, then
 * opens the tutorial, the disability choice or the menu.
 */
public class SplashActivity extends AppCompatActivity implements OnTaskCompleted<Boolean> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The copy must come before anything opens the database. A fresh copy holds only the
        // release data, so both languages ask for everything again.
        try {
            if (DatabaseHelper.getInstance(this).changeDb()) {
                App.resetTimestamps(Language.ENGLISH);
                App.resetTimestamps(Language.ARABIC);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        if (App.isOnline()) {
            ProgressBar progressBar = findViewById(R.id.progress_splash);
            TextView status = findViewById(R.id.txt_splash_status);
            new DataSync(this).start((text, percentage) -> {
                status.setText(text);
                progressBar.setProgress(percentage);
            }, this);
        } else {
            route();
        }
    }

    @Override
    public void OnTaskSucceed(Boolean result) {
        route();
    }

    /**
     * Without the download the data already stored is shown.
     */
    @Override
    public void OnTaskFail(Throwable throwable) {
        route();
    }

    private void route() {
        if (!App.getInstance().getSkipTutorial()) {
            TutorialActivity.start(this);
        } else if (!App.getInstance().getSkipIntro()) {
            IntroActivity.start(this);
        } else {
            MenuActivity.start(this);
        }
        finish();
    }
}
