package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Stand-in for Fresco's entry point: Fresco's native loader cannot start on this host, and nothing
 * in the app draws through Fresco, so initialising does nothing.
 */
public class Fresco {

    public static void initialize(Context context) {
    }
}
