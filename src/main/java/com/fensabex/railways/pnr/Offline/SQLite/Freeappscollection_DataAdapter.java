/*
 * Wraps a read-only SQLite database of trains, stations and routes, opened through a helper, and
 * turns query rows into cursors, strings or nested string lists. A caller builds the adapter, may
 * call createDatabase(), and must call open() before any query, since open() is the only place mDb
 * is set. Station and train row ids from one query feed the next: for example get_StationId gives
 * an id for get_trainidAndTime, and get_trainIdsBySrcDest gives train ids for get_trainDetails.
 * Every list method starts from an empty list, so a query with no rows yields an empty list, never
 * null.
 */
package com.fensabex.railways.pnr.Offline.SQLite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class Freeappscollection_DataAdapter {

    /**
     * Kept only to pass to the helper in the constructor.
     */
    private Context mContext = null;
    protected static final String TAG = "Freeappscollection_DataAdapter";

    /**
     * Helper built with the database file name and version 4, through which every open and close
     * goes.
     */
    private Freeappscollection_DataHelper mDbHelper;
    /**
     * Shared handle used by all query methods; it stays null until open() succeeds.
     */
    private SQLiteDatabase mDb;

    public Freeappscollection_DataAdapter(Context context)
    {
        this.mContext = context;
        mDbHelper = new Freeappscollection_DataHelper(mContext, "Trains_Data33.db",
                null, 4);
    }

    /**
     * Delegates to the helper and returns this so the call can be chained with open().
     */
    public Freeappscollection_DataAdapter createDatabase() throws SQLException
    {
        mDbHelper.createDataBase();
        return this;
    }

    /**
     * Opens the helper's database, closes it, then takes a readable handle for mDb; a failure is
     * logged and rethrown, leaving mDb unchanged.
     */
    @SuppressLint("LongLogTag")
    public Freeappscollection_DataAdapter open() throws SQLException
    {
        try
        {
            mDbHelper.openDataBase();
            mDbHelper.close();
            mDb = mDbHelper.getReadableDatabase();

        }
        catch (SQLException mSQLException)
        {
            Log.e(TAG, "open >>"+ mSQLException.toString());
            throw mSQLException;
        }
        return this;
    }

    /**
     * Closes through the helper; mDb still holds its reference, so open() must run again before
     * further queries.
     */
    public void close()
    {
        mDbHelper.close();
    }

    /**
     * Returns a cursor over every trains_list row, moved once from before-first to the first row;
     * on an empty table it is already after the last row. The caller owns the cursor and must
     * close it.
     */
    @SuppressLint("LongLogTag")
    public Cursor getTrainname()
    {
        try
        {
            String sql ="SELECT * FROM trains_list";
            Cursor mCur = mDb.rawQuery(sql, null);
            if (mCur!=null)
            {
                mCur.moveToNext();
            }
            return mCur;
        }
        catch (SQLException mSQLException)
        {
            Log.e(TAG, "getTestData >>"+ mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * The loop overwrites station_id on each row, so with two matching rows the second row's
     * row_id is returned, and with none the result is null. A null code becomes the text "null"
     * through String.valueOf, which is then bound as the parameter.
     */
    public String get_StationId(String station_code)
    {
        try
        {
            String station_id = null;
            String sql = "select `row_id` from station_data where train_station_code = ?";
            Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(station_code)});
            mCur.moveToFirst();
            while ( mCur.isAfterLast() == false ) {
                station_id = mCur.getString(mCur.getColumnIndex("row_id"));
                mCur.moveToNext();
            }
            mCur.close();
            return station_id;
        }
        catch (SQLException mSQLException)
        {
            System.out.println("Catch2: "+mSQLException.toString());
            throw mSQLException;
        }
    }

        /**
         * Builds one "code - name" entry per station_data row, e.g. code "ABC" and name "Abc
         * Junction" give "ABC - Abc Junction". On an empty table moveToFirst leaves the cursor
         * after the last row, so the loop never runs.
         */
        public ArrayList<String> get_stations()
        {
            ArrayList<String> station_names = new ArrayList<>();
            try
            {
                String sql ="select * from station_data";
                Cursor mCur = mDb.rawQuery(sql, null);
                mCur.moveToFirst();
                while (!mCur.isAfterLast()) {
                    String name = mCur.getString(mCur.getColumnIndex("train_station_code"))+" - "+mCur.getString(mCur.getColumnIndex("train_station_name"));
                    station_names.add(name);
                    mCur.moveToNext();
                    }

                mCur.close();
                return station_names;
            }
            catch (SQLException mSQLException)
            {
                System.out.println("Catch1: "+mSQLException.toString());
                throw mSQLException;
            }
        }

    /**
     * Same pattern as get_stations over train_data, giving "train_no - train_name" entries.
     */
    public ArrayList<String> get_trains_list()
    {
        ArrayList<String> arr = new ArrayList<>();
        try
        {
            String sql ="select * from train_data";
            Cursor mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();

            while (!mCur.isAfterLast()) {
                String name = mCur.getString(mCur.getColumnIndex("train_no"))+" - "+mCur.getString(mCur.getColumnIndex("train_name"));
                arr.add(name);
                mCur.moveToNext();
            }

            mCur.close();
            return arr;
        }
        catch (SQLException mSQLException)
        {
            System.out.println("Catch1: "+mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Each inner list is [train_id, train_arrival_time] for one route stop at the station. The id
     * is placed into the SQL text as is, so it must be a valid SQL value; a null id gives "=
     * null", which matches no rows.
     */
    public ArrayList<ArrayList<String>> get_trainidAndTime(String train_station_id)
    {
        ArrayList<ArrayList<String>> arr = new ArrayList<>();
        try
        {
            String sql ="select * from route_data where train_station_id = "+train_station_id;
            Cursor mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();

            while (!mCur.isAfterLast()) {
                ArrayList<String> row = new ArrayList<>();
                row.add(mCur.getString(mCur.getColumnIndex("train_id")));
                row.add(mCur.getString(mCur.getColumnIndex("train_arrival_time")));
                arr.add(row);
                mCur.moveToNext();
            }

            mCur.close();
            return arr;
        }
        catch (SQLException mSQLException)
        {
            System.out.println("Catch1: "+mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Each inner list is [train_station_id, train_arrival_time, train_day] for one stop of the
     * train, in the order SQLite returns them, since there is no ORDER BY.
     */
    public ArrayList<ArrayList<String>> get_trainstationidAndTime(String train_id)
    {
        ArrayList<ArrayList<String>> arr = new ArrayList<ArrayList<String>>();
        try
        {
            String sql = "select * from route_data where train_id = "+train_id;
            Cursor mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();
            while (!mCur.isAfterLast()) {
                ArrayList<String> mm = new ArrayList<String>();
                mm.add(mCur.getString(mCur.getColumnIndex("train_station_id")));
                mm.add(mCur.getString(mCur.getColumnIndex("train_arrival_time")));
                mm.add(mCur.getString(mCur.getColumnIndex("train_day")));
                arr.add(mm);
                mCur.moveToNext();
            }
            mCur.close();
            return arr;

        }
        catch (SQLException mSQLException)
        {
            System.out.println("Catch1: "+mSQLException.toString());
            throw mSQLException;
        }
    }

    /**
     * Returns a flat list: one matching row gives [code, name], and further matches append another
     * code and name pair.
     */
    public ArrayList<String> get_stationnameById(String stations_id)
    {
        ArrayList<String> arr = new ArrayList<>();
        try
        {
            String sql ="select * from station_data where row_id = "+stations_id;
            Cursor mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();

            while (!mCur.isAfterLast()) {
                arr.add(mCur.getString(mCur.getColumnIndex("train_station_code")));
                arr.add(mCur.getString(mCur.getColumnIndex("train_station_name")));
                mCur.moveToNext();
            }
            mCur.close();
            return arr;
        }
        catch (SQLException mSQLException)
        {
            System.out.println("Catch1: "+mSQLException.toString());
            throw mSQLException;
        }
    }
    /**
     * Resolves the train number to its row_id with a bound parameter and takes only the first
     * match. An unknown number leaves trainid null, which reaches get_trainDetails as "row_id =
     * null" and so returns an empty list.
     */
    public ArrayList<String> get_train_details(String train_no)
    {
        Cursor mCur = mDb.rawQuery("select `row_id` from train_data where train_no = ?", new String[]{train_no});
        String trainid = mCur.moveToFirst() ? mCur.getString(0) : null;
        mCur.close();
        return get_trainDetails(trainid);
    }


    /**
     * Fills ten entries per matching row: row_id, train_no, train_name, then the sunday to
     * saturday columns at indexes 3 to 9.
     */
    public ArrayList<String> get_trainDetails(String trainid)
    {
        ArrayList<String> arr = new ArrayList<>();

        try
        {
            String sql = "select * from train_data where row_id = "+trainid;
            Cursor mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();
            while ( mCur.isAfterLast() == false ) {
                arr.add(mCur.getString(mCur.getColumnIndex("row_id")));
                arr.add(mCur.getString(mCur.getColumnIndex("train_no")));
                arr.add(mCur.getString(mCur.getColumnIndex("train_name")));
                arr.add(mCur.getString(mCur.getColumnIndex("sunday")));
                arr.add(mCur.getString(mCur.getColumnIndex("monday")));
                arr.add(mCur.getString(mCur.getColumnIndex("tuesday")));
                arr.add(mCur.getString(mCur.getColumnIndex("wednesday")));
                arr.add(mCur.getString(mCur.getColumnIndex("thursday")));
                arr.add(mCur.getString(mCur.getColumnIndex("friday")));
                arr.add(mCur.getString(mCur.getColumnIndex("saturday")));

                mCur.moveToNext();
            }
            mCur.close();
            return arr;

        }
        catch (SQLException mSQLException)
        {
            System.out.println("Catch2: "+mSQLException.toString());
            throw mSQLException;
        }

    }

    /**
     * Wraps the text in % so it matches anywhere in either column, e.g. "12" matches number
     * "12345" or a name containing "12"; empty text gives "%%", which matches every row with
     * non-null values. Each inner list has the same ten-entry layout as get_trainDetails.
     */
    public ArrayList<ArrayList<String>> get_trains_by_search(String text)
    {
        ArrayList<ArrayList<String>> arr = new ArrayList<ArrayList<String>>();
        try
        {
            String sql = "select * from train_data where train_no like ? OR train_name like ?";
            String pattern = "%"+text+"%";
            Cursor mCur = mDb.rawQuery(sql, new String[]{pattern, pattern});
            mCur.moveToFirst();
            while (!mCur.isAfterLast()) {
                ArrayList<String> mm = new ArrayList<String>();

                mm.add(mCur.getString(mCur.getColumnIndex("row_id")));
                mm.add(mCur.getString(mCur.getColumnIndex("train_no")));
                mm.add(mCur.getString(mCur.getColumnIndex("train_name")));
                mm.add(mCur.getString(mCur.getColumnIndex("sunday")));
                mm.add(mCur.getString(mCur.getColumnIndex("monday")));
                mm.add(mCur.getString(mCur.getColumnIndex("tuesday")));
                mm.add(mCur.getString(mCur.getColumnIndex("wednesday")));
                mm.add(mCur.getString(mCur.getColumnIndex("thursday")));
                mm.add(mCur.getString(mCur.getColumnIndex("friday")));
                mm.add(mCur.getString(mCur.getColumnIndex("saturday")));
                arr.add(mm);
                mCur.moveToNext();
            }
            mCur.close();
            return arr;

        }
        catch (SQLException mSQLException)
        {
            System.out.println("Catch2: "+mSQLException.toString());
            throw mSQLException;
        }

    }

    /**
     * Returns [name_with_code, Lat, Long] for stations whose coordinates are both non-empty. The
     * normal path also closes mDb, so open() is needed before another query; any other Throwable
     * closes both and returns whatever rows were already collected.
     */
    public ArrayList<ArrayList<String>> get_station_names()
    {
        ArrayList<ArrayList<String>> arr = new ArrayList<ArrayList<String>>();
        Cursor mCur = null;
        try
        {
            String sql = "SELECT * FROM stations WHERE "+"`Lat` != '' AND `Long` != ''";
            mCur = mDb.rawQuery(sql, null);
            mCur.moveToFirst();
            while (mCur.isAfterLast() == false) {
                ArrayList<String> ar = new ArrayList<String>();
                ar.add(mCur.getString(mCur.getColumnIndex("name_with_code")));
                ar.add(mCur.getString(mCur.getColumnIndex("Lat")));
                ar.add(mCur.getString(mCur.getColumnIndex("Long")));
                arr.add(ar);
                mCur.moveToNext();
            }
            if (mCur != null)
                mCur.close();
            if (mDb != null)
                mDb.close();
        }
        catch (SQLException mSQLException)
        {
            throw mSQLException;
        }
        catch (Throwable throwable)
        {
            // Any other failure: release resources and return what was collected
            if (mCur != null)
                mCur.close();
            if (mDb != null)
                mDb.close();
        }
        return arr;

    }

    /**
     * Self-joins route_data: a is the train's stop at the source, b its stop at the destination,
     * and a.rowid < b.rowid keeps only trains whose source row is stored before the destination
     * row. For example, train 7 with rowid 10 at station 3 and rowid 12 at station 5 is returned
     * for source 3, dest 5, but not for source 5, dest 3. A train with several qualifying pairs
     * appears once per pair.
     */
    public ArrayList<String> get_trainIdsBySrcDest(String source_id,String dest_id)
    {
        ArrayList<String> trains_id = new ArrayList<String>();
        try
        {
            String query = "select a.`train_id`"+" from route_data a join route_data b on a.train_id = b.train_id where a.train_station_id = "+source_id+" AND b.train_station_id"
                            +" = "+dest_id+" AND a.rowid < b.rowid";
            Cursor mCur = mDb.rawQuery(query, null);
            mCur.moveToFirst();

            while (mCur.isAfterLast() == false) {
                trains_id.add(mCur.getString(mCur.getColumnIndex("train_id")));
                mCur.moveToNext();
            }
            mCur.close();
            return trains_id;
        }
        catch (SQLException mSQLException)
        {
            System.out.println("Catch1: "+mSQLException.toString());
            throw mSQLException;
        }
    }




}
