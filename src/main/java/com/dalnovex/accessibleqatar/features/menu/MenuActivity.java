/*
 * Shows the main menu, starts the screen for each tapped entry and wires up push notifications.
 * onCreate starts the PushManager, asks it to register for pushes and inspects the launching
 * intent. onNewIntent repeats that inspection for intents delivered to an instance that is already
 * running. The two broadcast receivers are registered in onCreate and onResume and removed in
 * onPause. checkMessage and resetIntentValues share the activity's current intent: the first reads
 * a push event extra and the second strips that extra so the same event is not handled twice.
 */
package com.dalnovex.accessibleqatar.features.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.BaseRegistrationReceiver;
import com.pushwoosh.PushManager;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.features.content.AboutUsActivity;
import com.dalnovex.accessibleqatar.features.content.accguidelines.AccessibilityGuidelinesActivity;
import com.dalnovex.accessibleqatar.features.content.accservices.AccessibilityServicesActivity;
import com.dalnovex.accessibleqatar.features.content.newsevents.NewsEventListActivity;
import com.dalnovex.accessibleqatar.features.disabilityselection.SettingsActivity;
import com.dalnovex.accessibleqatar.features.main.ContactUsActivity;
import com.dalnovex.accessibleqatar.features.profile.ProfileActivity;
import com.dalnovex.accessibleqatar.features.venue.list.VenuesListActivity;
import com.dalnovex.accessibleqatar.features.venue.map.VenueMapActivity;
import com.dalnovex.accessibleqatar.shared.AppCompatActivityExt;
import com.dalnovex.accessibleqatar.shared.UserAccessActivity;
import com.dalnovex.accessibleqatar.user.User;

public class MenuActivity extends AppCompatActivityExt implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        registerReceivers();

        PushManager pushManager = PushManager.getInstance(MenuActivity.this);

        // Any exception from the push manager's startup is caught, so the menu still opens;
        // registration for pushes is requested either way.
        try {
            pushManager.onStartup(this);
        } catch (Exception e) {
        }

        pushManager.registerForPushNotifications();

        // checking for push message while app was not running
        checkMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent must come before checkMessage because resetIntentValues reads getIntent().
        // Without it, the extras would be stripped from the old launch intent while the new intent
        // kept them.
        setIntent(intent);
        checkMessage(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerReceivers();
        // Listeners are attached again on every resume, so turning on touch exploration while the
        // app was paused hides the map entry on return.
        setupMenu();
    }

    @Override
    protected void onPause() {
        unregisterReceivers();

        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Each menu view id maps to one destination; any other id is ignored.
        switch (v.getId()) {
            case R.id.menu_about_us:
                AboutUsActivity.start(this);
                break;
            case R.id.menu_accessibility_guidelines:
                AccessibilityGuidelinesActivity.start(this);
                break;
            case R.id.menu_accessibility_services:
                AccessibilityServicesActivity.start(this);
                break;
            case R.id.menu_contact_us:
                ContactUsActivity.start(this);
                break;
            // Favourites and the full list open the same activity: true is passed for the
            // favourites entry and false for the plain list.
            case R.id.menu_favourites:
                VenuesListActivity.start(this, true);
                break;
            case R.id.menu_list:
                VenuesListActivity.start(this, false);
                break;
            case R.id.menu_map:
                VenueMapActivity.start(this);
                break;
            case R.id.menu_news_events:
                NewsEventListActivity.start(this);
                break;
            case R.id.menu_profile:
                // A logged-in user goes straight to the profile screen; anyone else is sent to the
                // user access screen first.
                if (User.isLogged()) {
                    ProfileActivity.startProfile(this);
                } else {
                    UserAccessActivity.start(this);
                }
                break;
            case R.id.menu_settings:
                SettingsActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Every lookup is null-checked, so a layout may leave out any entry without a crash; a missing
     * entry simply gets no listener.
     */
    protected void setupMenu() {
        View m = findViewById(R.id.menu_map);
        if (m != null) {
            AccessibilityManager accessibilityManager = ((AccessibilityManager) getSystemService
                    (ACCESSIBILITY_SERVICE));
            // When accessibility is on and touch exploration is enabled, the map entry is set to
            // GONE. It still receives the click listener but cannot be tapped while hidden.
            if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                m.setVisibility(View.GONE);
            }

            m.setOnClickListener(this);
        }

        m = findViewById(R.id.menu_list);
        if (m != null) {
            m.setOnClickListener(this);
        }

        m = findViewById(R.id.menu_about_us);
        if (m != null) {
            m.setOnClickListener(this);
        }

        m = findViewById(R.id.menu_contact_us);
        if (m != null) {
            m.setOnClickListener(this);
        }

        m = findViewById(R.id.menu_news_events);
        if (m != null) {
            m.setOnClickListener(this);
        }

        m = findViewById(R.id.menu_accessibility_services);
        if (m != null) {
            m.setOnClickListener(this);
        }

        m = findViewById(R.id.menu_accessibility_guidelines);
        if (m != null) {
            m.setOnClickListener(this);
        }

        m = findViewById(R.id.menu_favourites);
        if (m != null) {
            m.setOnClickListener(this);
        }

        m = findViewById(R.id.menu_profile);
        if (m != null) {
            m.setOnClickListener(this);
        }

        m = findViewById(R.id.menu_settings);
        if (m != null) {
            m.setOnClickListener(this);
        }
    }

    //
    // Push messages
    //
    BroadcastReceiver mBroadcastReceiver = new BaseRegistrationReceiver() {
        // Registration broadcasts from the push library are handed to checkMessage, which matches
        // them against the register and error extras.
        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
            checkMessage(intent);
        }
    };

    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {
            // The message text comes from the pw_data_json_string extra of the broadcast intent.
            showMessage("push message is " + intent.getExtras().getString("pw_data_json_string"));
        }
    };

    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

        // The permission argument makes the system deliver only broadcasts from senders holding
        // the package's C2D_MESSAGE permission; the registration receiver below is registered with
        // no such restriction.
        registerReceiver(mReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);

        registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION"));
    }

    public void unregisterReceivers() {
        //Unregister receivers on pause
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets onPause carry on in that case.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }

        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    private void showMessage(String message) {
    }

    /**
     * Tests the extras in a fixed order and acts on the first one present, so an intent carrying
     * several event extras is handled as its first match only. A null intent is skipped; otherwise
     * resetIntentValues runs whether or not any extra matched.
     */
    private void checkMessage(Intent intent) {
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                showMessage("register");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                showMessage("unregister");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                showMessage("register error");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                showMessage("unregister error");
            }

            resetIntentValues();
        }
    }

    /**
     * Reset intent value
     */
    private void resetIntentValues() {
        Intent mainAppIntent = getIntent();

        // Removes only the first event extra found, in the same order checkMessage tests them, so
        // the extra just handled is the one cleared.
        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        setIntent(mainAppIntent);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MenuActivity.class));
    }
}
