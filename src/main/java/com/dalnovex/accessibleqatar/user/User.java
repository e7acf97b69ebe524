/*
 * Keeps one shared User holding the session cookie, username, email and display name, each
 * mirrored in the app's SharedPreferences. A new instance reads the stored values, defaulting to
 * "". Each setter updates the field and writes its key. login builds a fresh instance, writes all
 * four fields and installs it. logout removes those keys and drops the instance, so the next
 * getInstance reloads empty values. The nonce is stored separately and logout leaves it in place.
 */
package com.dalnovex.accessibleqatar.user;

import com.dalnovex.accessibleqatar.app.App;

public class User {

    private static final String PREF_USERNAME = "PREF_USERNAME";
    private static final String PREF_EMAIL = "PREF_EMAIL";
    private static final String PREF_DISPLAYNAME = "PREF_DISPLAYNAME";
    private static final String PREF_COOKIE = "PREF_COOKIE";
    private static final String PREF_USER_ID = "user_id";
    private static final String PREF_NONCE = "PREF_NONCE";

    private static User sInstance;

    /**
     * These initialisers run once per instance, so values written to preferences by other code are
     * not seen until a new instance is built.
     */
    private String mCookie = App.getSharedPreferences().getString(PREF_COOKIE, "");
    private String mUsername = App.getSharedPreferences().getString(PREF_USERNAME, "");
    private String mEmail = App.getSharedPreferences().getString(PREF_EMAIL, "");
    private String mDisplayName = App.getSharedPreferences().getString(PREF_DISPLAYNAME, "");

    private User() {
    }

    public synchronized static User getInstance() {
        if (sInstance == null) {
            sInstance = new User();
        }
        return sInstance;
    }

    /**
     * Tests whether the cookie key exists rather than whether it has a value. A cookie saved as ""
     * still counts as logged in, while a removed key does not.
     */
    public static boolean isLogged() {
        return App.getSharedPreferences().getString(PREF_COOKIE, null) != null;
    }

    public static void login(String cookie, String username, String email, String displayName) {

        // The constructor first loads any stored values, and each setter then overwrites both the
        // field and its preference key.
        User user = new User();
        user.setCookie(cookie);
        user.setUsername(username);
        user.setEmail(email);
        user.setDisplayName(displayName);

        sInstance = user;
    }

    public static void logout() {
        // apply() updates the in-memory preferences at once and writes to disk later, so
        // isLogged() returns false right after this call.
        App.getSharedPreferences().edit().remove(PREF_COOKIE)
                .remove(PREF_USERNAME)
                .remove(PREF_EMAIL)
                .remove(PREF_DISPLAYNAME).apply();
        sInstance = null;
    }

    public static String getNonce() {
        return App.getSharedPreferences().getString(PREF_NONCE, "");
    }

    public static void setNonce(String nonce) {
        App.getSharedPreferences().edit().putString(PREF_NONCE, nonce).apply();
    }

    public String getCookie() {
        return mCookie;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
        App.getSharedPreferences().edit().putString(PREF_COOKIE, cookie).apply();
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
        App.getSharedPreferences().edit().putString(PREF_USERNAME, username).apply();
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
        App.getSharedPreferences().edit().putString(PREF_EMAIL, email).apply();
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
        App.getSharedPreferences().edit().putString(PREF_DISPLAYNAME, displayName).apply();
    }
}
