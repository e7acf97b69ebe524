package com.dalnovex.accessibleqatar.utils;

import android.content.BroadcastReceiver;

/**
 * Receiver of connectivity changes; screens subclass it to act when the connection comes back.
 */
public abstract class NetworkChangeReceiver extends BroadcastReceiver {
}
