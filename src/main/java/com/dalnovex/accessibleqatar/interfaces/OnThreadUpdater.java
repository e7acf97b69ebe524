/*
 * Unit of update work run with an HTTP client and a SQLite database; it reports progress, returns
 * success from execute and exposes its exception and a Crashlytics reporting flag.
 */
package com.dalnovex.accessibleqatar.interfaces;

import android.database.sqlite.SQLiteDatabase;

import okhttp3.OkHttpClient;

public interface OnThreadUpdater {

    boolean execute(OkHttpClient client, SQLiteDatabase db);

    void setOnThreadProgress(OnThreadProgress onThreadProgress);

    Exception getException();

    boolean reportToCrashlytics();
}
