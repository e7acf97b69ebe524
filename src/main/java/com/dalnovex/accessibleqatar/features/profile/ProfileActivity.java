/*
 * Hosts the login, signup and profile-info fragments on one screen and picks the first fragment
 * from a status passed by the static start helpers. The fragments call back through loadFragment
 * to swap among themselves. After a successful login or signup they finish this activity with
 * RESULT_OK for the caller that started it with REQUEST_LOGIN_SUCCESS.
 */
package com.dalnovex.accessibleqatar.features.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.user.User;

public class ProfileActivity extends AppCompatActivityExt implements OnProfileFragmentInteraction {

    /**
     * The same key is used for the launch intent extra and for the saved-state bundle entry.
     */
    public static final String EXTRA_STATUS = "EXTRA_STATUS";
    public static final int REQUEST_LOGIN_SUCCESS = 0;
    public static final int STATUS_LOGIN = 1;
    public static final int STATUS_PROFILE = 2;
    public static final int STATUS_SIGNUP = 0;

    private int mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        // A restored bundle takes precedence over the intent so the status survives recreation;
        // both sources fall back to STATUS_SIGNUP when the value is absent.
        if (savedInstanceState == null) {
            mStatus = getIntent().getIntExtra(EXTRA_STATUS, STATUS_SIGNUP);
        } else {
            mStatus = savedInstanceState.getInt(EXTRA_STATUS, STATUS_SIGNUP);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_36dp);

        Fragment f;

        // STATUS_PROFILE falls back to signup when no user is logged in, and any unrecognised
        // status also lands on signup.
        switch (mStatus) {
            case STATUS_LOGIN:
                f = new ProfileLoginFragment();
                break;
            case STATUS_PROFILE:
                if (User.isLogged()) {
                    f = new ProfileInfoFragment();
                } else {
                    f = new ProfileSignupFragment();
                }
                break;
            default:
                f = new ProfileSignupFragment();
                break;
        }

        // Runs on every creation, including recreation, so the fragment chosen here replaces any
        // fragment the manager restored.
        loadFragment(f);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_STATUS, mStatus);
    }

    public void loadFragment(Fragment fragment) {
        loadFragment(fragment, false);
    }

    @Override
    public void loadFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever sits in R.id.content. Back returns to the previous fragment
        // only when addToBackStack is true; otherwise it leaves the activity.
        fragmentTransaction.replace(R.id.content, fragment);

        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }

        fragmentTransaction.commit();
    }

    public static void start(Activity activity, int status) {
        Intent intent = new Intent(activity, ProfileActivity.class);

        intent.putExtra(EXTRA_STATUS, status);

        // Started for a result so the caller can see the RESULT_OK that the login and signup
        // fragments set on success.
        activity.startActivityForResult(intent, REQUEST_LOGIN_SUCCESS);
    }

    public static void startLogin(Activity activity) {
        start(activity, STATUS_LOGIN);
    }

    public static void startSignup(Activity activity) {
        start(activity, STATUS_SIGNUP);
    }

    public static void startProfile(Activity activity) {
        start(activity, STATUS_PROFILE);
    }
}
