/*
 * SQLite store of alarms in one table keyed by uuid. Each public method opens the database, does a
 * single insert, query or delete, and closes the helper before returning, so no connection is held
 * between calls.
 */
package com.fensabex.railways.pnr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** The destination alarms set and not yet reached: id, station ("Name - CODE") and when it was set. */
public class Alarm_SQLite extends SQLiteOpenHelper {

    public Alarm_SQLite(Context context) {
        // Schema version 1. Because onUpgrade is empty, raising this number would leave the
        // existing table as it is.
        super(context, "alarms.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uuid is the primary key, so inserting a uuid that already exists fails, insert returns
        // -1 and the old row is kept.
        db.execSQL("CREATE TABLE alarms (uuid TEXT PRIMARY KEY, station TEXT, set_at TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertAlarm(String uuid, String station, String setAt) {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("station", station);
        values.put("set_at", setAt);
        getWritableDatabase().insert("alarms", null, values);
        close();
    }

    /** Each alarm as {station, set at}, oldest first. */
    public ArrayList<String[]> getAllAlarmData() {
        ArrayList<String[]> alarms = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT station, set_at FROM alarms ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            alarms.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        cursor.close();
        close();
        return alarms;
    }

    public void deleteRow(String uuid) {
        // Deleting a uuid that is not present removes nothing and raises no error.
        getWritableDatabase().delete("alarms", "uuid = ?", new String[]{uuid});
        close();
    }
}
