/*
 * Acts as the process-wide Application. onCreate stores the instance in a static field, starts
 * Stetho and Fresco, and loads the default SharedPreferences; only after that do the static
 * accessors and the preference-backed getters and setters work. User settings live in those
 * preferences: boolean flags with fixed defaults, favourite ids and per-screen contact options
 * stored as ';'-joined strings, the selected disability, and sync timestamps kept separately per
 * language. Visibility and last known location are held only in memory. Analytics events go to
 * Firebase Analytics through the calling activity's application context.
 */
package com.dalnovex.accessibleqatar.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalnovex.accessibleqatar.R;
import com.dalnovex.accessibleqatar.annotations.DisabilityDef;
import com.dalnovex.accessibleqatar.annotations.TimestampPrefKeyDef;
import com.dalnovex.accessibleqatar.dataaccess.models.TimestampPrefKeys;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.Language;
import com.dalnovex.accessibleqatar.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class App extends MultiDexApplication {

    /**
     * Assigned in onCreate and null before that. Every static accessor below dereferences it, so
     * none of them may run earlier.
     */
    private static App sInstance;
    public static final String PREF_OPTIONS = "PREF_OPTIONS";
    private static final String PREF_FIRST_LAUNCH = "PREF_FIRST_LAUNCH";
    /**
     * Written by resetTimestamps for every key. It equals the default that getTimestamp returns
     * for a key never written, so reset and never-synced read the same.
     */
    private static final long RELEASE_DB_TIMESTAMP = 0;
    private SharedPreferences mSharedPreferences;
    /**
     * In memory only, so it starts as false in every new process.
     */
    private boolean mIsVisible = false;
    private Location mLastKnownLocation;

    public static App getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    public static AssetManager getAssetManager() { return sInstance.getAssets(); }

    public static SharedPreferences getSharedPreferences() {
        return sInstance.mSharedPreferences;
    }

    public static boolean isPermissionGranted(String permission) {
        return ActivityCompat.checkSelfPermission(App.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isVisible() {
        return sInstance.mIsVisible;
    }

    public static void setIsVisible(boolean isVisible) {
        sInstance.mIsVisible = isVisible;
    }

    public static Location getLastKnownLocation() {
        return sInstance.mLastKnownLocation;
    }

    /**
     * A null argument is ignored, so the most recent non-null location is kept.
     */
    public static void setLastKnownLocation(@Nullable Location location) {
        if (location != null) {
            sInstance.mLastKnownLocation = location;
        }
    }

    public boolean isFirstLaunch() {
        // Defaults to true while the key is absent, so a fresh install counts as a first launch
        // until setFirstLaunch runs.
        return mSharedPreferences.getBoolean(PREF_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch() {
        mSharedPreferences.edit().putBoolean(PREF_FIRST_LAUNCH, false).apply();
    }

    public void resetFirstLaunch() {
        mSharedPreferences.edit().putBoolean(PREF_FIRST_LAUNCH, true).apply();
    }

    public static long getTimestamp(@TimestampPrefKeyDef String key) {
        return getTimestamp(key, Language.getLanguage());
    }

    public static long getTimestamp(@TimestampPrefKeyDef String key, String language) {
        // The preference key is the timestamp key with the language appended, so each language
        // keeps its own value. For example, key "K" with language "en" is stored under "Ken".
        // Returns 0 if never set.
        return sInstance.mSharedPreferences.getLong(key + language, 0);
    }

    public static void setTimestamp(@TimestampPrefKeyDef String key, long timestamp) {
        setTimestamp(key, Language.getLanguage(), timestamp);
    }

    public static void setTimestamp(@TimestampPrefKeyDef String key, String language, long timestamp) {
        sInstance.mSharedPreferences.edit().putLong(key + language, timestamp).apply();
    }

    public static void resetTimestamps() {
        resetTimestamps(Language.getLanguage());
    }

    public static void resetTimestamps(String language) {
        // Resets only the given language's entries, one per key from TimestampPrefKeys.getAsList.
        // Other languages keep their timestamps.
        for (String key : TimestampPrefKeys.getAsList())
            setTimestamp(key, language, RELEASE_DB_TIMESTAMP);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the static accessors work for all code that runs after this
        // point.
        sInstance = this;

        Stetho.initializeWithDefaults(this);

        // Fresco library initialization to enable caching of images
        Fresco.initialize(this);

        // Preferences are loaded last. Every preference-backed method needs onCreate to have
        // finished.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public ArrayList<Integer> getDefaultSelectedAccessibilityLevels() {
        return new ArrayList<>(0);
    }

    public ArrayList<Integer> getFavourites() {
        // The stored form is ids joined by ';'. With nothing stored, "" splits into one empty
        // string, which fails to parse and is skipped, giving an empty list. For example, "3;x;7"
        // yields [3, 7].
        String[] favourites = mSharedPreferences.getString(Constants.VENUE_FAVOURITES, "").split(";");
        ArrayList<Integer> ids = new ArrayList<>(favourites.length);

        for (String id : favourites) {
            try {
                // Any entry that is not an integer is silently dropped instead of failing the
                // whole read.
                ids.add(Integer.parseInt(id));
            } catch (Exception e) {
                // Skip invalid items
            }
        }

        return ids;
    }

    public void setFavourites(ArrayList<Integer> favourites) {
        // Inverse of getFavourites: [3, 7] is stored as "3;7", and an empty list is stored as "".
        mSharedPreferences.edit().putString(Constants.VENUE_FAVOURITES, TextUtils.join(";", favourites)).apply();
    }

    @DisabilityDef
    public int getDisability() {
        // Returns -1 when no disability has been saved.
        return mSharedPreferences.getInt(Constants.DIS_SELECTED, -1);
    }

    public void setDisability(@DisabilityDef int disability, Activity activity) {
        // Firebase Analytics
        Bundle bundle = new Bundle();
        // The analytics event is sent before the preference is written. It carries the
        // disability's invariant name under "DisabilityType", and the ga_cat_disability string is
        // used as the event name.
        bundle.putString("DisabilityType", Utils.getDisabilityInvariantName(disability, this.getContext()));
        App.getInstance().sendEventWithFirebase(activity, this.getString(R.string.ga_cat_disability), bundle);
        // End of Firebase code
        mSharedPreferences.edit().putInt(Constants.DIS_SELECTED, disability).apply();
    }

    public boolean getSkipTutorial() {
        return mSharedPreferences.getBoolean(Constants.SKIP_TUTORIAL, false);
    }

    public void setSkipTutorial(boolean value) {
        mSharedPreferences.edit().putBoolean(Constants.SKIP_TUTORIAL, value).apply();
    }

    public boolean getSkipIntro() {
        return mSharedPreferences.getBoolean(Constants.SKIP_INTRO, false);
    }

    public void setSkipIntro(boolean value) {
        mSharedPreferences.edit().putBoolean(Constants.SKIP_INTRO, value).apply();
    }

    public boolean hasContactOption(String screenName) {
        // Checks only whether the key exists, so a screen whose saved option list was empty still
        // counts as having options.
        return mSharedPreferences.getString(PREF_OPTIONS + "_" + screenName, null) != null;
    }

    public List<String> getContactOption(String screenName) {
        // A missing key gives a one-element list holding "", not an empty list, because
        // "".split(";") returns [""]. Arrays.asList makes the result fixed-size, so callers cannot
        // add or remove items.
        return Arrays.asList(mSharedPreferences.getString(PREF_OPTIONS + "_" + screenName, "").split(";"));
    }

    public void setContactOption(String screenName, List<String> options) {
        // A null list is ignored, leaving any previously saved options unchanged.
        if (options != null)
            mSharedPreferences.edit().putString(PREF_OPTIONS + "_" + screenName, TextUtils.join(";", options)).apply();
    }

    /**
     * Track the current screen in Analytics
     * @param currentScreen current screen name
     */
    public void trackScreenWithFirebase(Activity activity, String currentScreen) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_view", currentScreen);
        // Logs the standard SCREEN_VIEW event with the screen name under the "screen_view"
        // parameter.
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Track event tied to the current activity
     * @param activity the activity that needs to be tracked
     * @param category event category
     * @param bundle collected info
     */
    public void sendEventWithFirebase(Activity activity, String category, Bundle bundle) {
        // The category string becomes the Firebase event name, and the bundle holds its
        // parameters.
        FirebaseAnalytics.getInstance(activity.getApplicationContext()).logEvent(category, bundle);
    }

    /**
     * Checks whether the app is currently connected to the internet or not
     * @return true if the app is online, false otherwise
     */
    public static boolean isOnline() {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) App.getContext().getSystemService(CONNECTIVITY_SERVICE);

            // getActiveNetworkInfo returns null when there is no default network. The resulting
            // exception, like any other here, is caught and reported as offline.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }
}
