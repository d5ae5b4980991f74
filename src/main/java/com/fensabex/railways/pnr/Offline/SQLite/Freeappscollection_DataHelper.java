/*
 * Serves a prebuilt read-only SQLite file. createDataBase copies the asset of the same name into
 * the app's database path, and openDataBase then opens that copy read-only. createDataBase has to
 * run first, or openDatabase fails on the missing file. close shuts the opened copy as well as the
 * helper's own database.
 */
package com.fensabex.railways.pnr.Offline.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the timetable database shipped in assets to the app's database path once, then opens it. */
public class Freeappscollection_DataHelper extends SQLiteOpenHelper {

    private final Context mContext;
    private final String mName;
    private SQLiteDatabase mDataBase;

    public Freeappscollection_DataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
        mName = name;
    }

    public void createDataBase() {
        File out = mContext.getDatabasePath(mName);
        // An existing file is kept as it is, so a later asset is never copied over it.
        if (out.exists()) {
            return;
        }
        // The databases directory may not exist yet on a fresh install, and without it
        // FileOutputStream fails.
        out.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(mName); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A partial copy is deleted so the next call copies again instead of finding a broken
            // file and returning early.
            out.delete();
            // Error is unchecked, so callers are not forced to catch it.
            throw new Error("ErrorCopyingDataBase", e);
        }
    }

    public boolean openDataBase() {
        mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(mName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // openDatabase throws an SQLiteException when it cannot open the file, so this returns
        // true whenever the call completes.
        return mDataBase != null;
    }

    @Override
    public synchronized void close() {
        // mDataBase stays null until openDataBase succeeds, which is why it is checked before
        // closing.
        if (mDataBase != null) {
            mDataBase.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
