package com.pushwoosh;

import android.content.Context;

/**
 * Stand-in for Pushwoosh's PushManager: the served SDK needs GCM, which this host lacks. It keeps
 * the registration state in memory and sends no request.
 */
public class PushManager {

    private static PushManager sInstance;
    private boolean mStarted;
    private boolean mRegistered;

    public static synchronized PushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void onStartup(Context context) {
        mStarted = true;
    }

    public void registerForPushNotifications() {
        mRegistered = mStarted;
    }

    public boolean isRegistered() {
        return mRegistered;
    }
}
