/*
 * Keeps one SQLite database file per language, shipped inside a zip asset, through a lazily
 * created singleton SQLiteOpenHelper. The version saved in default shared preferences is compared
 * with DB_VERSION, and changeDb replaces the files only when they differ. It first extracts every
 * entry of the asset zip into the app's databases folder and then saves the new version. onCreate
 * and onUpgrade do nothing, so the schema comes entirely from the shipped file, and onConfigure
 * turns on foreign key enforcement each time the database is opened.
 */
package com.dalnovex.accessibleqatar.dataaccess;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.utils.Language;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Compared with the version saved in preferences; raising it makes the next changeDb call
     * replace the database files from the asset zip.
     */
    private static final int    DB_VERSION              = 38;
    private static final String DB_NAME                 = "accessible_qatar";
    private static final String DB_EXTENSION            = ".db";
    private static final String ASSET_DB_PATH           = "databases";
    private static final String PREF_DB_VERSION         = "PREF_DB_VERSION";

    private static DatabaseHelper mInstance;

    private String mDatabasePath;

    /**
     * Stores the application context so the singleton does not keep an Activity alive;
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    private DatabaseHelper(Context context) {
        // The file name is fixed here from the language at construction time; since mInstance is
        // never replaced, a later language change does not switch this helper's file.
        super(context, getDbName(), null, DB_VERSION);
        mDatabasePath = App.getContext().getApplicationInfo().dataDir + File.separator + ASSET_DB_PATH;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // not used
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // not used
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        } else {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }

    public boolean needUpgrade() {
        // A missing preference reads as -1, so on first run this is true and the database is
        // copied.
        return getDbVersion() != DB_VERSION;
    }

    private static String getDbName() {
        return getDbName(Language.getLanguage());
    }

    private static String getDbName(String language) {
        // For a language "en" this gives "accessible_qatar_en.db".
        return DB_NAME + "_" + language + DB_EXTENSION;
    }

    public int getDbVersion() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        return sp.getInt(PREF_DB_VERSION, -1);
    }
    
    public void setDbVersion(int version) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        sp.edit().putInt(PREF_DB_VERSION, version).apply();
    }

    public boolean changeDb() throws Exception {
        if (! needUpgrade()) return false;

        // The version is saved only after extraction finishes; if copying throws, the old version
        // stays and the next call copies again.
        copyDatabaseFromAssets();
        setDbVersion(DB_VERSION);

        return true;
    }

    private String getZipFileName() {
        return String.format("%s.zip", DB_NAME);
    }

    private String getAssetDbFullZipPath() {
        // Yields "databases/accessible_qatar.zip".
        return String.format("%s/%s", ASSET_DB_PATH, getZipFileName());
    }
    
    private void copyDatabaseFromAssets() throws Exception {
        Log.w(TAG, "copying database from assets...");

        AssetManager assetManager = App.getContext().getAssets();
        InputStream inputStream = assetManager.open(getAssetDbFullZipPath());
        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(inputStream));

        File targetFolder = new File(mDatabasePath);
        if (! targetFolder.exists()) targetFolder.mkdir();

        try {
            int read;
            ZipEntry ze;

            // Every entry is written into the databases folder under its own name, replacing any
            // existing file; read on a ZipInputStream returns -1 at the end of the current entry,
            // so the inner loop copies exactly one entry.
            while ((ze = zipStream.getNextEntry()) != null) {
                String dbFile = ze.getName();
                Log.w(TAG, "extracting file: '" + ze.getName() + "'...");

                File file = new File(targetFolder, dbFile);
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream fout = new FileOutputStream(file, false);

                try {
                    final byte data[] = new byte[4096];

                    while ((read = zipStream.read(data)) != -1) {
                        fout.write(data, 0, read);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the buffered and asset streams it wraps.
            zipStream.close();
        }
    }
}
