/*
 * Lists the trains that run between two stations chosen on an earlier screen, with running days,
 * classes and a computed travel date for each. onCreate keeps the station codes from the intent
 * extras, reads the stored journey day and month, and calls networkconn. networkconn either keeps
 * asking for a connection or starts ProgressAsyncTask. Depending on a stored flag, the task reads
 * a JSON train list or posts a form and scrapes the returned HTML table; either way it adds one
 * row map per accepted train to the shared trains list and a parallel fares list. onPostExecute
 * then shows a no-trains dialog or binds the rows to the list view.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity's fields are shared with the inner ProgressAsyncTask, which writes trains,
 * trainClasses, document and timetableTable on its background thread. onPostExecute reads them
 * later on the UI thread.
 */
public class FindTrainresult extends BaseActivity {

    /**
     * These views show the raw "src" and "dst" extras, including any text before the first "-".
     */
    TextView fromView, toView;
    /**
     * Only the part after the first "-" is kept, trimmed, so an extra like "Alpha Junction - ABC"
     * becomes "ABC". With no "-", indexOf gives -1 and substring(0) keeps the whole trimmed
     * string.
     */
    String srcCode, destCode;
    ListView resultList;
    AVLoadingIndicatorView progressIndicator;
    LinearLayout container;
    /**
     * Holds one map per accepted train, keyed by names such as "stationname", "departure",
     * "arrivel", "date" and "Mon" to "Sun". onCreate creates it before networkconn runs, so the
     * task always has a list to append to.
     */
    List<HashMap<String, String>> trains;
    SharedPreferences prefs;

    /**
     * Holds one list of class labels per accepted train. It is only filled on the JSON path, in
     * the same step that appends to trains.
     */
    ArrayList<ArrayList<String>> trainClasses;

    /**
     * Parsed in onCreate from the "day" and "month" strings in preferences. They are the starting
     * date from which each train's next running day is counted.
     */
    int journeyDay, journeyMonth;

    /**
     * Maps a class option code to the position of that class's flag in the JSON "classes" string.
     * For example, "SL" maps to "5", which matches case 5 of the class loop in doInBackground.
     */
    HashMap<String, String> classCodes = new HashMap<String, String>();
    /**
     * Incremented each time a scraped page yields no timetable table.
     */
    int retry_fetch_trains_count = 0;
    /**
     * Set to the first table with class table_border_both_left on the scraped page. If that lookup
     * fails it stays null, and doInBackground takes null to mean no trains.
     */
    Element timetableTable;
    /**
     * Holds the page from the last form post that returned without an exception. It is null until
     * such a post happens.
     */
    Document document = null;
    /**
     * The file name used by getSharedPreferences() only while prefs is still null.
     */
    public static final String SHARED_PREF_NAME = "railway_app";
    /**
     * Preference key for the source switch: true selects the JSON service, false selects the HTML
     * scraping path. getDataFetched treats a missing key as true.
     */
    public String DATA_FETCHING="data_fetching";

    /**
     * Returns true when either the mobile or the wifi network reports connected. A null context or
     * a missing ConnectivityManager gives false, and no other network type is consulted.
     */
    public static final boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Returns false only when each of the two networks is either absent or not connected; one
        // connected network is enough to pass.
        if (((mobile == null) || (!mobile.isConnected())) && ((wifi == null) || (!wifi.isConnected()))) {
            return false;
        }
        return true;
    }

    /**
     * Writes the flag with apply(), so the write to disk is asynchronous while the in-memory value
     * changes at once. The write goes through getSharedPreferences(), so it lands in whichever
     * file prefs currently refers to.
     */
    public void setDataFetched(boolean dataFetched) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(DATA_FETCHING, dataFetched);
        editor.apply();

    }

    /**
     * Defaults to true, so a missing key selects the JSON service path in doInBackground.
     */
    public boolean getDataFetched() {
        return getSharedPreferences().getBoolean(DATA_FETCHING,true);

    }


    /**
     * Opens the file lazily and caches it in prefs. Because onCreate assigns prefs to another
     * named file before any fetch starts, later calls return that instance instead of opening
     * SHARED_PREF_NAME.
     */
    public SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            prefs = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }
    /**
     * When offline, shows a non-cancellable dialog. "Yes" calls networkconn again, which shows a
     * fresh dialog until a connection appears, and "No" finishes the activity. When online, it
     * starts one ProgressAsyncTask, whose string argument doInBackground ignores.
     */
    @SuppressLint("NewApi")
    public void networkconn() {

        // A dialog cannot be dismissed with the back button here (setCancelable(false)), so the
        // user must pick one of the two buttons.
        if (!isNetworkConnected(FindTrainresult.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FindTrainresult.this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)

                    .setPositiveButton("Yes",

                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                    // Re-checking recursively means each press of "Yes" while
                                    // still offline opens a new dialog, and a press after the
                                    // connection returns starts the fetch.
                                    networkconn();


                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Declining closes this screen without fetching anything.
                                    FindTrainresult.this.finish();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // From HONEYCOMB on, executeOnExecutor with THREAD_POOL_EXECUTOR lets the task run in
            // parallel with other AsyncTasks instead of waiting on the default serial executor.
            // Older versions only have execute().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                (new ProgressAsyncTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            } else {
                (new ProgressAsyncTask()).execute(new String[0]);
            }
        }}
    /**
     * Sets up the toolbar, class codes and views, then parses the station codes and stored date
     * before starting the fetch. Any exception inside the try, such as an empty or non-numeric
     * "day" preference, is caught and ignored; in that case networkconn is never reached and the
     * list stays empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainresult);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // With the up button enabled, the toolbar shows a back arrow; its handling is left to the
        // superclass.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.train_results));

        // The values are the zero-based positions of the classes in the JSON "classes" string:
        // first AC, second AC, third AC, 3A economy, chair car, sleeper, first class and second
        // seating. The class loop compares classCodes.get(classopt) with these digits.
        classCodes.put("1A", "0");
        classCodes.put("2A", "1");
        classCodes.put("3A", "2");
        classCodes.put("3E", "3");
        classCodes.put("CC", "4");
        classCodes.put("SL", "5");
        classCodes.put("FC", "6");
        classCodes.put("2S", "7");


        fromView = (TextView) findViewById(R.id.from);
        toView = (TextView) findViewById(R.id.to);
        container = (LinearLayout) findViewById(R.id.ll1);
        progressIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
        resultList = (ListView) findViewById(R.id.list);


        // The views get the full extras, while the codes below get only the stripped part.
        fromView.setText(getIntent().getStringExtra("src"));
        toView.setText(getIntent().getStringExtra("dst"));

        srcCode = getIntent().getStringExtra("src");
        destCode = getIntent().getStringExtra("dst");

        // The full source text is saved before srcCode is cut down to its code, so the
        // "fare_source_name" preference keeps the readable form.
        String fareSourceName = srcCode;
        try {

            // substring from indexOf("-") + 1 to the end, then trim. For example, "Beta Town -
            // XYZ" has "-" at index 10, so the result is "XYZ".
            srcCode = srcCode.substring(srcCode.indexOf("-") + 1,
                    srcCode.length()).trim();
            destCode = destCode.substring(destCode.indexOf("-") + 1,
                    destCode.length()).trim();

            // From here on prefs points at this named file, and getSharedPreferences() returns it.
            // The "day", "month", "year" and "classopt" values read later all come from this file.
            prefs = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
            // commit() writes synchronously on the UI thread before parsing continues.
            prefs.edit().putString("fare_source_name", fareSourceName).commit();
            // Integer.parseInt("") throws NumberFormatException when no day or month has been
            // stored. The catch below swallows it, and no fetch starts.
            journeyDay = Integer.parseInt(prefs.getString("day", ""));
            journeyMonth = Integer.parseInt(prefs.getString("month", ""));
            // Both lists are created here, before networkconn, because the background task appends
            // to them without checking for null.
            trains = new ArrayList<HashMap<String, String>>();
            trainClasses = new ArrayList<ArrayList<String>>();

            // This must stay last in the try block: the task reads srcCode, destCode, journeyDay,
            // journeyMonth and the lists, all set above.
            networkconn();

        } catch (Exception e) {

        }
    }

    /**
     * One instance runs one fetch. Its own fields hold the failure flag and the fare lists, while
     * accepted rows go into the activity's trains list. fares_list gets exactly one entry for each
     * row added to trains, so adapter positions line up.
     */
    public class ProgressAsyncTask extends AsyncTask<String, Integer, String> {


        /**
         * Set when the service returns null, when no row passes the filters, when the scraped page
         * has no table, or when the scraping path throws. showResults then shows the dialog
         * instead of the list.
         */
        boolean no_trains = false;
        /**
         * Each train's fares, as strings, in the same order as trains. The HTML paths add an empty
         * list per row to keep the two lists aligned.
         */
        ArrayList<ArrayList<String>> fares_list = new ArrayList<ArrayList<String>>();
        /**
         * Starts true and is not reassigned in this class, so the first URL below is the one
         * built.
         */
        boolean useAppspot = true;
        /**
         * Reset to false for every train. It becomes true when the train offers the class stored
         * under "classopt".
         */
        boolean classes_flag = false;
        /**
         * Stays null when the body is not valid JSON.
         */
        JSONObject response = null;

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The indicator stays visible until showResults hides it.
            progressIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        @SuppressLint("WrongConstant")
        protected String doInBackground(String... aurl) {

            // The stored DATA_FETCHING flag chooses the source. It defaults to true, and the
            // scraping path sets it back to true when it finds no table, so the next run uses the
            // JSON service.
            if(getDataFetched()) {

                HttpHandler sh = new HttpHandler();
                // The station codes are concatenated into the query string as they are, with no
                // URL encoding.
                String url = "";
                if (useAppspot) {
                    url = "http://findtrains.example/api/findtrains?fromStation="
                            + srcCode + "&toStation=" + destCode;
                } else {
                    url = "http://api.indianrails.in/findtrains?fromStation="
                            + srcCode + "&toStation=" + destCode;
                }

                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url);

                // A null body counts as no trains.
                if (jsonStr != null) {
                    try {
                        // If parsing fails, response stays null. The getJSONArray call below then
                        // throws a NullPointerException, which its catch-all absorbs, leaving
                        // trainArray empty, so no row is added and no_trains ends up true.
                        response = new JSONObject(jsonStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Starting from an empty array means a missing or unreadable "trainData" key
                    // skips the loop instead of failing.
                    JSONArray trainArray = new JSONArray();


                    try {
                        trainArray = response.getJSONArray("trainData");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // Each element becomes one candidate row. It is kept only if it passes the
                    // class and date filters near the end of the loop body.
                    for (int t = 0; t < trainArray.length(); t++) {
                        // Must be reset here because the flag is a task field shared across
                        // iterations; otherwise one train offering the class would let later
                        // trains through.
                        classes_flag = false;

                        JSONObject trainObject = null;
                        try {

                            // On failure trainObject stays null, and the getString calls below are
                            // guarded only against JSONException.
                            trainObject = trainArray.getJSONObject(t);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // New collections per train, so each row and its class and fare lists are
                        // separate objects when added to the shared lists.
                        final ArrayList<String> fare = new ArrayList<String>();
                        final HashMap<String, String> row = new HashMap<String, String>();
                        final ArrayList<String> classNames = new ArrayList<String>();

                        String trainNameStr = null;
                        try {
                            // Each field is read in its own try, so a missing key leaves only that
                            // value null and the rest of the row is still built.
                            trainNameStr = trainObject.getString("trainName");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        String departureTimeStr = null;
                        try {
                            departureTimeStr = trainObject.getString("departureTime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String arrivalTimeStr = null;
                        try {
                            arrivalTimeStr = trainObject.getString("arrivalTime");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String durationStr = null;
                        try {
                            durationStr = trainObject.getString("duration");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String trainNumberStr = null;
                        try {
                            trainNumberStr = trainObject.getString("trainNumber");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String originStationNameStr = null;
                        try {
                            // The name is the text before the first "(". For example, "Alpha
                            // Junction (ABC)" gives "Alpha Junction " with its trailing space.
                            // With no "(", substring(0, -1) throws, the catch logs it, and the
                            // value stays null.
                            originStationNameStr = trainObject.getString("originStation").substring(0, trainObject.getString(
                                    "originStation").indexOf("("));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String destinationStationNameStr = null;
                        try {
                            destinationStationNameStr = trainObject.getString("destinationStation").substring(0, trainObject.getString(
                                    "destinationStation").indexOf("("));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String originStationCodeStr = null;
                        try {
                            // The code is the text between the first "(" and the first ")". "Alpha
                            // Junction (ABC)" gives "ABC". Without both parentheses the substring
                            // throws and the code stays null.
                            originStationCodeStr = trainObject.getString("originStation").substring(
                                    trainObject.getString("originStation").indexOf("(") + 1,
                                    trainObject.getString("originStation").indexOf(")"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String destinationStationCodeStr = null;
                        try {
                            destinationStationCodeStr = trainObject.getString("destinationStation").substring(
                                    trainObject.getString("destinationStation").indexOf("(") + 1,
                                    trainObject.getString("destinationStation").indexOf(")"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String daysOfWeekStr = null;
                        try {
                            // Read as one character per weekday, Monday first. The loops below
                            // treat "0" as not running and "1" as running.
                            daysOfWeekStr = trainObject.getString("daysOfWeek");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String classesStr = null;
                        try {
                            // Read as one flag character per class, in the order of the classCodes
                            // values: position 0 is first AC and position 7 is second seating, and
                            // "1" means the class is offered.
                            classesStr = trainObject.getString("classes");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String distanceStr = null;
                        try {
                            distanceStr = trainObject.getString("distance");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String trainTypeStr = null;
                        try {
                            trainTypeStr = trainObject.getString("trainType");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String avgSpeedStr = null;
                        try {
                            avgSpeedStr = trainObject.getString("avgSpeed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String pantryStr = null;
                        try {
                            pantryStr = trainObject.getString("pantry");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // These extra details are only available from the JSON service; the HTML
                        // paths put empty strings under the same keys.
                        row.put("speed", avgSpeedStr);
                        row.put("distance", distanceStr);
                        row.put("time", durationStr);
                        row.put("pantry", pantryStr);


                        JSONArray fareArray = new JSONArray();
                        try {
                            fareArray = trainObject.getJSONArray("fares");
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }

                        // Fares are copied in array order as strings. A missing "fares" key leaves
                        // the list empty, and the train is still shown.
                        for (int j = 0; j < fareArray.length(); j++) {
                            try {
                                fare.add(fareArray.getString(j));

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        // Local copies, so the next-running-day search below can advance them
                        // without changing the stored journey date.
                        int day = journeyDay;
                        int month = journeyMonth;

                        // The regex "(?!^)" splits between every pair of characters but not before
                        // the first one, so "1010100" becomes seven one-character strings with no
                        // leading empty entry.
                        String[] running_days_split = daysOfWeekStr.split("(?!^)");

                        int journey_day = -1;
                        String curr_day = "0";
                        Calendar c = null;
                        // A "day" extra of "ZZ" means no date was chosen. Otherwise the chosen
                        // date's weekday is computed so the loop below can check whether the train
                        // runs that day.
                        if (!getIntent().getStringExtra("day").equals("ZZ")) {

                            String day1 = getIntent().getStringExtra("day");
                            String month1 = getIntent().getStringExtra("month");
                            String year = getIntent().getStringExtra("year");

                            c = Calendar.getInstance();
                            // Calendar months are zero-based, so a "month" extra of "4" sets index
                            // 3, April. The year comes from the "year" extra.
                            c.set(Integer.parseInt(year),
                                    Integer.parseInt(month1) - 1,
                                    Integer.parseInt(day1));

                            // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
                            // When no date was chosen, journey_day stays -1 and matches none of
                            // the cases below.
                            journey_day = c.get(Calendar.DAY_OF_WEEK);
                        }
                        // This calendar is built from the stored preference date and used only to
                        // find how many days its month has. Month "4" gives April, so
                        // month_end_day is 30.
                        c = new GregorianCalendar(Integer.parseInt(prefs
                                .getString("year", "")), Integer.parseInt(prefs
                                .getString("month", "")) - 1, Integer.parseInt(prefs
                                .getString("day", "")));

                        // Today's weekday comes from the device clock. A US-English pattern "E"
                        // yields "Mon" to "Sun" whatever the device language, so the comparisons
                        // below match.
                        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.US);
                        curr_day = sdf.format(new Date());
                        int month_end_day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                        int day_in_num = 0;

                        // Converts today's weekday to a Monday-first index 0 to 6, the same order
                        // as the running-days string. Anything not matched, which can only be
                        // "Sun", falls to 6.
                        if ("Mon".equalsIgnoreCase(curr_day)) {
                            day_in_num = 0;
                        } else if ("Tue".equalsIgnoreCase(curr_day)) {
                            day_in_num = 1;
                        } else if ("Wed".equalsIgnoreCase(curr_day)) {
                            day_in_num = 2;
                        } else if ("Thu".equalsIgnoreCase(curr_day)) {
                            day_in_num = 3;
                        } else if ("Fri".equalsIgnoreCase(curr_day)) {
                            day_in_num = 4;
                        } else if ("Sat".equalsIgnoreCase(curr_day)) {
                            day_in_num = 5;
                        } else {
                            day_in_num = 6;
                        }

                        // set when the train runs on the selected journey day
                        Integer flag = null;

                        // Positions 0 to 6 mean Monday to Sunday. Each running day gets "green"
                        // under its weekday key and each other day "red", and flag is set when a
                        // running day equals the chosen date's weekday. Characters past the
                        // seventh hit no case and are ignored.
                        for (int i = 0; i < running_days_split.length; i++) {

                            switch (i) {
                                // Every case has the same shape as this one; only the weekday key
                                // and the Calendar constant change.
                                case 0:
                                    if (!running_days_split[i].equals("0")) { // 1: train
                                        // runs
                                        if (journey_day == Calendar.MONDAY) {

                                            flag = 1;

                                        }

                                        row.put("Mon", "green");

                                    } else {

                                        row.put("Mon", "red");
                                    }
                                    break;

                                case 1:
                                    if (!running_days_split[i].equals("0")) { // 1: train
                                        // runs
                                        if (journey_day == Calendar.TUESDAY) {

                                            flag = 1;

                                        }

                                        row.put("Tue", "green");

                                    } else {

                                        row.put("Tue", "red");
                                    }

                                    break;

                                case 2:
                                    if (!running_days_split[i].equals("0")) { // 1: train
                                        // runs
                                        if (journey_day == Calendar.WEDNESDAY) {

                                            flag = 1;

                                        }

                                        row.put("Wed", "green");

                                    } else {

                                        row.put("Wed", "red");
                                    }
                                    break;

                                case 3:
                                    if (!running_days_split[i].equals("0")) { // 1: train
                                        // runs
                                        if (journey_day == Calendar.THURSDAY) {

                                            flag = 1;

                                        }

                                        row.put("Thu", "green");

                                    } else {

                                        row.put("Thu", "red");
                                    }
                                    break;

                                case 4:
                                    if (!running_days_split[i].equals("0")) { // 1: train
                                        // runs
                                        if (journey_day == Calendar.FRIDAY) {

                                            flag = 1;

                                        }

                                        row.put("Fri", "green");

                                    } else {

                                        row.put("Fri", "red");
                                    }
                                    break;

                                case 5:
                                    if (!running_days_split[i].equals("0")) { // 1: train
                                        // runs
                                        if (journey_day == Calendar.SATURDAY) {

                                            flag = 1;

                                        }

                                        row.put("Sat", "green");

                                    } else {

                                        row.put("Sat", "red");
                                    }
                                    break;

                                case 6:
                                    if (!running_days_split[i].equals("0")) { // 1: train
                                        // runs
                                        if (journey_day == Calendar.SUNDAY) {

                                            flag = 1;

                                        }

                                        row.put("Sun", "green");

                                    } else {

                                        row.put("Sun", "red");
                                    }
                                    break;

                            }
                        }

                        // Split the same way as the running days, into one character per class.
                        String[] classes_split = classesStr.split("(?!^)");
                        int trainIndex = 0;

                        // Reads exactly eight positions, so the classes string needs at least
                        // eight characters, or classes_split[i] throws. Each offered class adds
                        // its label to classNames and sets its "color_" key to green, and each
                        // other class sets it to red.
                        for (int i = 0; i < 8; i++) {

                            switch (i) {
                                case 0:
                                    if (classes_split[i].equals("1")) {
                                        // The chosen class is checked only when "classopt" is not
                                        // "ZZ". Its classCodes digit is compared with this
                                        // position's digit, so choosing "1A" matches case 0 only.
                                        if(!prefs.getString("classopt", "ZZ").equals("ZZ"))
                                            if(classCodes.get(prefs.getString("classopt", "")).equals("0"))
                                                classes_flag = true;
                                        // Labels are added in position order, so classNames lists
                                        // a train's offered classes from first AC down to second
                                        // seating.
                                        classNames.add("FIRST AC");
                                        row.put("color_1a", "green");

                                    } else {
                                        row.put("color_1a", "red");
                                    }
                                    break;

                                case 1:

                                    if (classes_split[i].equals("1")) {
                                        if(!prefs.getString("classopt", "ZZ").equals("ZZ"))
                                            if(classCodes.get(prefs.getString("classopt", "")).equals("1")){
                                                classes_flag = true;
                                                System.out.println("iii ="+i+" classes_split: "+ classes_split[i]+" for i = "+ trainIndex);

                                            }
                                        classNames.add("SECOND AC");
                                        row.put("color_2a", "green");

                                    } else {
                                        row.put("color_2a", "red");
                                    }

                                    break;

                                case 2:
                                    if (classes_split[i].equals("1")) {
                                        if(!prefs.getString("classopt", "ZZ").equals("ZZ"))
                                            if(classCodes.get(prefs.getString("classopt", "")).equals("2")){
                                                classes_flag = true;
                                                System.out.println("iii ="+i+" classes_split: "+ classes_split[i]+" for i = "+ trainIndex);

                                            }

                                        classNames.add("THIRD AC");
                                        row.put("color_3a", "green");

                                    } else {
                                        row.put("color_3a", "red");
                                    }
                                    break;

                                case 3:
                                    if (classes_split[i].equals("1")) {
                                        if(!prefs.getString("classopt", "ZZ").equals("ZZ"))
                                            if(classCodes.get(prefs.getString("classopt", "")).equals("3")){
                                                classes_flag = true;
                                                System.out.println("iii ="+i+" classes_split: "+ classes_split[i]+" for i = "+ trainIndex);

                                            }

                                        classNames.add("3 AC ECONOMY");
                                        row.put("color_3e", "green");

                                    } else {
                                        row.put("color_3e", "red");
                                    }
                                    break;

                                case 4:
                                    if (classes_split[i].equals("1")) {
                                        if(!prefs.getString("classopt", "ZZ").equals("ZZ"))
                                            if(classCodes.get(prefs.getString("classopt", "")).equals("4")){
                                                classes_flag = true;
                                                System.out.println("iii ="+i+" classes_split: "+ classes_split[i]+" for i = "+ trainIndex);

                                            }

                                        classNames.add("AC CHAIR CAR");
                                        row.put("color_cc", "green");

                                    } else {
                                        row.put("color_cc", "red");
                                    }
                                    break;

                                case 5:
                                    if (classes_split[i].equals("1")) {
                                        if(!prefs.getString("classopt", "ZZ").equals("ZZ"))
                                            if(classCodes.get(prefs.getString("classopt", "")).equals("5")){
                                                classes_flag = true;
                                                System.out.println("iii ="+i+" classes_split: "+ classes_split[i]+" for i = "+ trainIndex);

                                            }

                                        classNames.add("SLEEPER CLASS");
                                        row.put("color_sl", "green");

                                    } else {
                                        row.put("color_sl", "red");
                                    }
                                    break;

                                case 6:
                                    if (classes_split[i].equals("1")) {
                                        if(!prefs.getString("classopt", "ZZ").equals("ZZ"))
                                            if(classCodes.get(prefs.getString("classopt", "")).equals("6")){
                                                classes_flag = true;
                                                System.out.println("iii ="+i+" classes_split: "+ classes_split[i]+" for i = "+ trainIndex);

                                            }

                                        classNames.add("FIRST CLASS");
                                        row.put("color_fc", "green");

                                    } else {
                                        row.put("color_fc", "red");
                                    }
                                    break;

                                case 7:
                                    if (classes_split[i].equals("1")) {
                                        if(!prefs.getString("classopt", "ZZ").equals("ZZ"))
                                            if(classCodes.get(prefs.getString("classopt", "")).equals("7")){
                                                classes_flag = true;
                                                System.out.println("iii ="+i+" classes_split: "+ classes_split[i]+" for i = "+ trainIndex);

                                            }

                                        classNames.add("SECOND SEATING");
                                        row.put("color_2s", "green");

                                    } else {
                                        row.put("color_2s", "red");
                                    }
                                    break;

                            }
                        }

                        // Decides the date stored on the row. A chosen date is used as is. Without
                        // one, the stored date is kept if the train runs today; otherwise it is
                        // advanced to the train's next running day.
                        int date=-1;
                        // With a chosen date, the stored journeyDay and journeyMonth are used, and
                        // the weekday check above has already set flag if the train runs that day.
                        if (!getIntent().getStringExtra("day").equals("ZZ")) {

                            date = journeyDay;
                            month = journeyMonth;
                        } else {
                            // train does not run today: advance to its next running day
                            if (running_days_split[day_in_num].equalsIgnoreCase("0")) {
                                // Counting starts from the stored day and adds one per weekday
                                // stepped over. Example: today is Wednesday (index 2) and the
                                // pattern is "1000100". Index 3 is "0" (day + 1), index 4 is "1"
                                // (day + 2, then break), so the row gets the Friday two days
                                // ahead.
                                date = day;
                                for (int i = day_in_num + 1; i <= 6; i++) {
                                    System.out.println("1st for:::::::::::::::::::" + curr_day);
                                    if (running_days_split[i].equalsIgnoreCase("1")) {
                                        System.out.println("1st if");
                                        date = ++date;
                                        flag = 1;

                                        // When the count passes the month's last day it restarts
                                        // at 1 and the month goes up by one. With month_end_day 30
                                        // and date 30, one step gives date 1 of the next month.
                                        if (date > month_end_day) {
                                            date = 1;
                                            month = month + 1;
                                        }
                                        break;
                                    } else {
                                        System.out.println("1st else");

                                        date = ++date;

                                        if (date > month_end_day) {
                                            date = 1;
                                            month = month + 1;
                                        }
                                    }
                                }

                                // Here flag can only have been set by the loop above, because
                                // journey_day is -1 without a chosen date. A null flag means no
                                // running day was found before Sunday, so the search continues
                                // from Monday up to today. Example: Saturday (5) with pattern
                                // "1000000": index 6 adds one, index 0 adds another, so the date
                                // is two days ahead.
                                if (flag == null) {
                                    for (int i = 0; i < day_in_num; i++) {
                                        if (running_days_split[i].equalsIgnoreCase("1")) {
                                            System.out.println("2st else");
                                            date = ++date;

                                            if (date > month_end_day) {
                                                date = 1;
                                                month = month + 1;
                                            }
                                            break;
                                        } else {
                                            System.out.println("2st if");
                                            date = ++date;

                                            if (date > month_end_day) {
                                                date = 1;
                                                month = month + 1;
                                            }
                                        }
                                    }
                                }

                            } else {
                                // The train runs today, so the stored date is kept.
                                date = journeyDay;
                                month = journeyMonth;
                            }
                        }

                        // The same keys are filled on the HTML paths, so the adapter receives rows
                        // of one shape from both sources; JSON rows also carry the "color_" class
                        // keys.
                        row.put("stationname", trainNameStr);
                        row.put("departure", departureTimeStr);
                        row.put("arrivel", arrivalTimeStr);

                        String[] durationSplit = durationStr.split(".");

                        row.put("travel", durationStr);
                        row.put("traincode", trainNumberStr);
                        row.put("srccode", originStationCodeStr);
                        row.put("dstcode", destinationStationCodeStr);
                        // Date and month are stored as decimal strings, for example "1" and "5"
                        // after a month rollover.
                        row.put("date", String.valueOf(date));
                        row.put("month", String.valueOf(month));

                        System.out.println("flag_class for " + trainIndex + " : "
                                + classes_flag);

                        // Four cases decide whether the train is kept. With no class and no date,
                        // it is always kept. With a class only, it is kept when classes_flag is
                        // true. With a date only, it is kept when flag is set. With both, both
                        // must hold. Each kept train appends to trains, trainClasses and
                        // fares_list together.
                        if (prefs.getString("classopt", "ZZ").equals("ZZ")
                                && getIntent().getStringExtra("day").equals("ZZ")) {
                            trains.add(row);
                            trainClasses.add(classNames);
                            fares_list.add(fare);
                        } else if (!prefs.getString("classopt", "ZZ").equals("ZZ")
                                && getIntent().getStringExtra("day").equals("ZZ")) {
                            if (classes_flag == true) {
                                trains.add(row);
                                trainClasses.add(classNames);
                                fares_list.add(fare);
                            }
                        } else if (prefs.getString("classopt", "ZZ").equals("ZZ")
                                && !getIntent().getStringExtra("day").equals("ZZ")) {
                            if (flag != null) {
                                trains.add(row);
                                trainClasses.add(classNames);
                                fares_list.add(fare);
                            }
                        } else if (!prefs.getString("classopt", "ZZ").equals("ZZ")
                                && !getIntent().getStringExtra("day").equals("ZZ")) {
                            if (flag != null && classes_flag == true) {
                                trains.add(row);
                                trainClasses.add(classNames);
                                fares_list.add(fare);
                            }
                        }



                    }

                    // An empty list after the loop, whether from an empty response or from the
                    // filters, shows the no-trains dialog.
                    if (trains.size() == 0) {
                        no_trains = true;
                    }


                } else {
                    // A null body from makeServiceCall also ends in the no-trains dialog.
                    no_trains = true;
                }

            }

            else {
                // The scraping path. Any exception raised inside it reaches the catch at the end,
                // which marks no trains.
                try {

                    // A chosen date selects the dated form and its column layout; "ZZ" selects the
                    // undated form.
                    if (!getIntent().getStringExtra("day").equals("ZZ")) {
                        int d = 0;
                        boolean flag1 = false;
                        // Makes at most three attempts (d = 0, 1, 2) and stops at the first post
                        // that returns without an exception. If all three fail, document keeps its
                        // earlier value, null on a first run.
                        while (!flag1 && d <= 2) {
                            try {


                                // The form asks for the whole day in both directions (times 0 to
                                // 24) and any train type ("Z"). It sends the stored class option,
                                // with "ZZ" when none is set, and uses the chosen day and month
                                // for both the journey and the return fields. Each attempt waits
                                // up to 15 seconds.
                                document = Jsoup
                                        .connect(
                                                "http://www.indianrail.gov.in/cgi_bin/inet_srcdest_cgi_date.cgi")
                                        .header("Host", " www.indianrail.gov.in")
                                        .header(
                                                "User-Agent",
                                                "Mozilla/5.0 (Windows; U; Windows NT 5.2) Gecko/2008070208 Firefox/13.0.1")
                                        .header("Accept",
                                                "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                                        .header("Accept-Language", "en-us,en;q=0.5")
                                        .header("Accept-Encoding", "gzip, deflate")
                                        .header("Connection", "keep-alive")
                                        .referrer(
                                                "http://www.indianrail.gov.in/between_Imp_Stations.html")
                                        .header("Content-Type",
                                                "application/x-www-form-urlencoded")
                                        .timeout(15000)
                                        .data("lccp_src_stncode", srcCode)
                                        .data("lccp_dstn_stncode", destCode)
                                        .data("lccp_classopt",
                                                prefs.getString("classopt", "ZZ"))
                                        .data("lccp_day",
                                                getIntent().getStringExtra("day"))
                                        .data("lccp_month",
                                                getIntent().getStringExtra("month"))
                                        .data("lccp_dep_time", "0")
                                        .data("lccp_depb_time", "24")
                                        .data("lccp_ari_time", "0")
                                        .data("lccp_arib_time", "24")
                                        .data("lccp_trn_type", "Z").data("monitor", "ON")
                                        .data("lccp_ret_day",
                                                getIntent().getStringExtra("day"))
                                        .data("lccp_ret_month",
                                                getIntent().getStringExtra("month"))
                                        .data("submit2", "Get Details").post();


                                // Reached only when post() returned, which ends the retry loop.
                                flag1 = true;
                            } catch (Exception e) {

                            }
                            d = d + 1;
                        }

                    } else {
                        // Same retry scheme as the dated branch, but the form has no date fields.
                        int d = 0;

                        boolean flag1 = false;
                        while (!flag1 && d <= 2) {
                            try {

                                document = Jsoup
                                        .connect(
                                                "http://www.indianrail.gov.in/cgi_bin/inet_srcdest_cgi.cgi")
                                        .header("Host", "www.indianrail.gov.in")
                                        .header(
                                                "User-Agent",
                                                "Mozilla/5.0 (Windows; U; Windows NT 5.2) Gecko/2008070208 Firefox/13.0.1")
                                        .header("Accept",
                                                "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                                        .header("Accept-Language", "en-us,en;q=0.5")
                                        .header("Accept-Encoding", "gzip, deflate")
                                        .header("Connection", "keep-alive")
                                        .referrer(
                                                "http://www.indianrail.gov.in/between_Imp_Stations.html")
                                        .header("Content-Type",
                                                "application/x-www-form-urlencoded")
                                        .timeout(15000)
                                        .data("lccp_src_stncode", srcCode)
                                        .data("lccp_dstn_stncode", destCode)
                                        .data("lccp_classopt",
                                                prefs.getString("classopt", "ZZ"))
                                        .data("lccp_dep_time", "0")
                                        .data("lccp_depb_time", "24")
                                        .data("lccp_ari_time", "0")
                                        .data("lccp_arib_time", "24")
                                        .data("lccp_trn_type", "Z").data("monitor", "ON")
                                        .data("submit2", "Get Details").post();


                                flag1 = true;
                            } catch (Exception e) {

                            }
                            d = d + 1;
                        }

                        // Logs the whole parsed page, or null when every attempt failed.
                        System.out.println("doc:::::::::::::: " + document);
                    }
                    try {
                        // A null document throws a NullPointerException and a page without the
                        // table makes get(0) throw. Both are caught, leaving timetableTable as it
                        // was, null on a first run.
                        timetableTable = document.select("table.table_border_both_left").get(0);
                    } catch (Exception e) {

                    }
                    // With no table, the flag is set back to true so the next fetch uses the JSON
                    // service. It returns before any row is built, and onPostExecute still runs
                    // and shows the no-trains dialog.
                    if (timetableTable == null) {
                        // no trains
                        no_trains = true;
                        setDataFetched(true);
                        retry_fetch_trains_count++;
                        return null;
                    }


                    // Every row of the table, including the two header rows skipped below.
                    Elements rows = timetableTable.select("tr");


                    Iterator<Element> rows_i = rows.iterator();
                    Element tr = null;

                    // Skip first two rows
                    int r = 0;

                    if (!getIntent().getStringExtra("day").equals("ZZ")) {

                        while (rows_i.hasNext()) {
                            tr = rows_i.next();

                            // The column iterator is made before the header check; for the first
                            // two rows it is discarded.
                            Iterator<Element> columns_of_row = tr.select("td")
                                    .iterator();

                            // r is declared outside both row loops and only ever counts to 2, so
                            // exactly the first two rows are skipped.
                            if (r < 2) {
                                r++;
                                continue;
                            }

                            HashMap<String, String> row = new HashMap<String, String>();
                            int i = 0;
                            String trainName = null, departTime = null, arriveTime = null, duration = null;

                            // Columns are matched by their position i. In this dated layout, 0 is
                            // the number, 1 the name, 2 and 3 departure, 4 and 5 arrival, 6 the
                            // travel time, and 7 to 13 the weekdays Monday to Sunday.
                            while (columns_of_row.hasNext()) {
                                Element column = columns_of_row.next();

                                switch (i) {
                                    case 0: // train number
                                        trainName = column.text();
                                        break;
                                    case 1: // train name

                                        // A name cell containing "#" holds two values. The text
                                        // before "#" is added to the name, and the text from "#"
                                        // on goes to departTime. The extra i++ shifts every later
                                        // column by one, so the next cell is handled as case 3.
                                        if (!column.text().contains("#")) {
                                            trainName += (" " + column
                                                    .text());
                                        } else {
                                            trainName += " "
                                                    + column
                                                    .text()
                                                    .substring(
                                                            0,
                                                            column.text()
                                                                    .indexOf(
                                                                            "#"));
                                            departTime = column
                                                    .text()
                                                    .substring(
                                                            column.text()
                                                                    .indexOf(
                                                                            "#"),
                                                            column
                                                                    .text()
                                                                    .length());
                                            i++;
                                        }
                                        break;
                                    // Cases 2 and 3 both assign departTime, and case 3 runs last.
                                    // It appends trainName, so departTime ends as "<time> <number>
                                    // <name>".
                                    case 2:
                                        departTime = column.text();
                                        String srdest = column.attr(
                                                "title");

                                        // The cell's title is reduced either to the text with
                                        // "Station Code" and spaces removed, or to its first word
                                        // when it mentions "temporary". The result stays in this
                                        // local.
                                        if (!srdest.contains("temporary")) {
                                            srdest = srdest.replace("Station Code",
                                                    "");
                                            srdest = srdest.replace(" ", "");
                                        } else {
                                            srdest = srdest.substring(0,
                                                    srdest.indexOf(" "));
                                        }
                                        break;
                                    case 3:
                                        departTime = column.text();
                                        departTime += " " + trainName;
                                        break;
                                    case 4:
                                        arriveTime = column.text();
                                        String src_dest = column.attr("title");

                                        if (!src_dest.contains("This Train is Temporary")) {
                                            src_dest = src_dest.replace("Station Code",
                                                    "");
                                            src_dest = src_dest.replace(" ", "");
                                        } else {
                                            src_dest = src_dest.substring(0,
                                                    src_dest.indexOf(" "));
                                        }
                                        break;
                                    // Appending departTime gives a string like "<arrival>
                                    // <departure> <number> <name>", which is what the row stores
                                    // under "arrivel".
                                    case 5:
                                        arriveTime = column.text();
                                        arriveTime += " " + departTime;
                                        break;
                                    case 6:
                                        // travel time
                                        duration = column.text();
                                        break;
                                    // Each weekday column stores the color attribute of its font
                                    // element, so the row gets the page's own colour name under
                                    // "Mon" to "Sun".
                                    case 7:
                                        row.put("Mon",
                                                column.select("font").attr("color"));
                                        break;
                                    case 8:
                                        row.put("Tue",
                                                column.select("font").attr("color"));
                                        break;
                                    case 9:
                                        row.put("Wed",
                                                column.select("font").attr("color"));
                                        break;
                                    case 10:
                                        row.put("Thu",
                                                column.select("font").attr("color"));
                                        break;
                                    case 11:
                                        row.put("Fri",
                                                column.select("font").attr("color"));
                                        break;
                                    case 12:
                                        row.put("Sat",
                                                column.select("font").attr("color"));
                                        break;
                                    case 13:
                                        row.put("Sun",
                                                column.select("font").attr("color"));
                                        break;

                                }
                                i++;
                            }
                            row.put("stationname", trainName);
                            row.put("departure", departTime);
                            row.put("arrivel", arriveTime);
                            // The travel time must contain ":". "12:30" becomes "12 hours 30
                            // minutes". Without a ":", durationSplit[1] throws and the outer catch
                            // marks the whole fetch as having no trains.
                            String[] durationSplit = duration.split(":");
                            row.put("travel", durationSplit[0] + " hours " + durationSplit[1] + " minutes");
                            // The scraped table has no separate codes here, so these keys are null
                            // and the row still has the same keys as a JSON row.
                            row.put("traincode", null);
                            row.put("srccode", null);
                            row.put("dstcode", null);
                            // Rows from the dated form all use the stored date, with no
                            // next-running-day search.
                            row.put("date", String.valueOf(journeyDay));
                            row.put("month", String.valueOf(journeyMonth));

                            // Empty strings keep the keys that JSON rows carry.
                            row.put("speed","");
                            row.put("distance","");
                            row.put("time","");
                            row.put("pantry","");

                            // An empty fare list is added for each row so fares_list keeps one
                            // entry per train; trainClasses is not filled on this path.
                            final ArrayList<String> fare = new ArrayList<String>();
                            trains.add(row);
                            fares_list.add(fare);
                        }

                    } else {

                        // Used only to find the number of days in the stored month, for wrapping
                        // the date below.
                        Calendar c = new GregorianCalendar(Integer.parseInt(prefs
                                .getString("year", "")), Integer.parseInt(prefs
                                .getString("month", "")) - 1, Integer.parseInt(prefs
                                .getString("day", "")));

                        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.US);
                        // Today's weekday from the device clock, in US English so it matches the
                        // "Mon" to "Sun" tests.
                        String curr_day = sdf.format(new Date());

                        // For a stored month of "4" (April), this is 30.
                        int month_end_day = c.getActualMaximum(Calendar.DAY_OF_MONTH);

                        while (rows_i.hasNext()) {
                            tr = rows_i.next();

                            Iterator<Element> columns_of_row = tr.select("td")
                                    .iterator();

                            if (r < 2) {
                                r++;
                                continue;
                            }

                            HashMap<String, String> row = new HashMap<String, String>();
                            int i = 0;
                            // trainCode keeps the plain number cell, and trainName starts from it
                            // and has the name added.
                            String trainCode = null, trainName = null, departTime = null, arriveTime = null;

                            final ArrayList<String> fare = new ArrayList<String>();

                            // Each row starts from the stored date, so rows do not affect each
                            // other.
                            int journey_date = journeyDay;
                            int journey_month = journeyMonth;

                            // Holds the texts of the seven weekday cells, Monday first. The search
                            // below compares them with "Y" and "N".
                            ArrayList<String> runningDays = new ArrayList<String>();
                            int day_in_num = 0;

                            // Gives the same Monday-first index as in the JSON path and is
                            // recomputed for every row.
                            if ("Mon".equalsIgnoreCase(curr_day)) {
                                day_in_num = 0;
                            } else if ("Tue".equalsIgnoreCase(curr_day)) {
                                day_in_num = 1;
                            } else if ("Wed".equalsIgnoreCase(curr_day)) {
                                day_in_num = 2;
                            } else if ("Thu".equalsIgnoreCase(curr_day)) {
                                day_in_num = 3;
                            } else if ("Fri".equalsIgnoreCase(curr_day)) {
                                day_in_num = 4;
                            } else if ("Sat".equalsIgnoreCase(curr_day)) {
                                day_in_num = 5;
                            } else {
                                day_in_num = 6;
                            }

                            while (columns_of_row.hasNext()) {
                                Element column = columns_of_row.next();

                                switch (i) {
                                    // This undated layout has no travel-time column, so the
                                    // weekdays sit at columns 6 to 12, one earlier than in the
                                    // dated layout.
                                    case 0: // train number
                                        trainCode = column.text();
                                        // Takes the third comma-separated part of the input's
                                        // onclick text and, if it is longer than one character,
                                        // drops its first and last characters. Fewer than three
                                        // parts makes [2] throw, which the outer catch turns into
                                        // no trains.
                                        String fareTrainCode = column.select("input").attr(
                                                "onclick").split(",")[2];
                                        if(fareTrainCode.length()>1)
                                            fareTrainCode = fareTrainCode.substring(1, fareTrainCode.length() - 1);
                                        trainName = trainCode;

                                        break;
                                    // Same "#" split as in the dated layout: the extra i++ makes
                                    // the next cell be handled as case 3.
                                    case 1: // train name

                                        if (!column.text().contains("#")) {
                                            trainName += (" " + column
                                                    .text());
                                        } else {
                                            trainName += " "
                                                    + column
                                                    .text()
                                                    .substring(
                                                            0,
                                                            column.text()
                                                                    .indexOf(
                                                                            "#"));
                                            departTime = column
                                                    .text()
                                                    .substring(
                                                            column.text()
                                                                    .indexOf(
                                                                            "#"),
                                                            column
                                                                    .text()
                                                                    .length());
                                            i++;
                                        }

                                        break;
                                    case 2:
                                        departTime = column.text();

                                        break;
                                    // Case 3 runs after case 2 and overwrites departTime, then
                                    // appends the train code and name.
                                    case 3:

                                        departTime = column.text();
                                        departTime += " " + trainName;

                                        break;
                                    case 4:

                                        arriveTime = column.text();
                                        String src_dest = column.attr("title");

                                        if (!src_dest.contains("This Train is Temporary")) {
                                            src_dest = src_dest.replace("Station Code",
                                                    "");
                                            src_dest = src_dest.replace(" ", "");
                                        } else {
                                            src_dest = src_dest.substring(0,
                                                    src_dest.indexOf(" "));
                                        }
                                        break;
                                    // The arrival string ends up as "<arrival> <departure>
                                    // <number> <name>".
                                    case 5:

                                        arriveTime = column.text();
                                        arriveTime += " " + departTime;
                                        break;
                                    // Besides the colour, each weekday's cell text is collected in
                                    // order. This only works if the row has all seven weekday
                                    // cells; a shorter row makes runningDays.get throw below.
                                    case 6:
                                        row.put("Mon",
                                                column.select("font").attr("color"));
                                        runningDays.add(column.text());
                                        break;
                                    case 7:
                                        row.put("Tue",
                                                column.select("font").attr("color"));
                                        runningDays.add(column.text());
                                        break;
                                    case 8:
                                        row.put("Wed",
                                                column.select("font").attr("color"));
                                        runningDays.add(column.text());
                                        break;
                                    case 9:
                                        row.put("Thu",
                                                column.select("font").attr("color"));
                                        runningDays.add(column.text());
                                        break;
                                    case 10:
                                        row.put("Fri",
                                                column.select("font").attr("color"));
                                        runningDays.add(column.text());
                                        break;
                                    case 11:
                                        row.put("Sat",
                                                column.select("font").attr("color"));
                                        runningDays.add(column.text());
                                        break;
                                    case 12:
                                        row.put("Sun",
                                                column.select("font").attr("color"));
                                        runningDays.add(column.text());
                                        break;

                                }
                                i++;
                            }
                            // This form gives no travel time, so a fixed text is shown.
                            row.put("stationname", trainName);
                            row.put("departure", departTime);
                            row.put("arrivel", arriveTime);
                            row.put("travel", "Not Available");
                            row.put("traincode", trainCode);
                            row.put("srccode", null);
                            row.put("dstcode", null);

                            // train does not run today: advance to its next running day
                            if (runningDays.get(day_in_num).equalsIgnoreCase("N")) {

                                // This flag is local to the row and set only by the forward
                                // search. Example: today is Tuesday (1) with days N,N,N,Y,N,N,N.
                                // Index 2 is "N" (date + 1), index 3 is "Y" (date + 2, stop), so
                                // the row gets the Thursday two days ahead.
                                Integer flag = null;
                                for (int j = day_in_num + 1; j <= 6; j++) {
                                    System.out.println("1st for:::::::::::::::::::" + curr_day);
                                    if (runningDays.get(j).equalsIgnoreCase("Y")) {
                                        System.out.println("1st if");
                                        journey_date = ++journey_date;
                                        flag = 1;

                                        // As in the JSON path, passing the month's last day resets
                                        // the date to 1 and increments the month by one.
                                        if (journey_date > month_end_day) {
                                            journey_date = 1;
                                            journey_month = journey_month + 1;
                                        }
                                        break;
                                    } else {
                                        System.out.println("1st else");
                                        journey_date = ++journey_date;

                                        if (journey_date > month_end_day) {
                                            journey_date = 1;
                                            journey_month = journey_month + 1;
                                        }
                                    }
                                }
                                // No "Y" after today, so the count continues from Monday up to
                                // today. Example: Sunday (6) with only Monday "Y": the first loop
                                // does nothing, and index 0 adds one, giving the next day.
                                if (flag == null) {
                                    for (int j = 0; j < day_in_num; j++) {
                                        if (runningDays.get(j).equalsIgnoreCase("Y")) {
                                            System.out.println("2st else");
                                            journey_date = ++journey_date;
                                            if (journey_date > month_end_day) {
                                                journey_date = 1;
                                                journey_month = journey_month + 1;
                                            }
                                            break;
                                        } else {
                                            System.out.println("2st if");
                                            journey_date = ++journey_date;

                                            if (journey_date > month_end_day) {
                                                journey_date = 1;
                                                journey_month = journey_month + 1;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The train runs today, so the stored date is kept.
                                journey_date = journeyDay;
                                journey_month = journeyMonth;
                            }
                            System.out.println("Date::::::::::::::::" + journey_date);
                            System.out.println("Month::::::::::::::::" + journey_month);

                            // The computed date and month go into the row as strings, like in the
                            // JSON path.
                            row.put("date", String.valueOf(journey_date));
                            row.put("month", String.valueOf(journey_month));

                            row.put("speed","");
                            row.put("distance","");
                            row.put("time","");
                            row.put("pantry","");


                            // Rows from this path are not filtered; the posted form's class option
                            // is the only class filter.
                            trains.add(row);
                            fares_list.add(fare);

                        }
                    }

                } catch (Exception e) {
                    // Any failure here marks the result as no trains. Rows already added stay in
                    // trains but are not shown, because showResults shows the dialog instead.
                    e.printStackTrace();
                    no_trains = true;
                }
            }
            // The return value carries nothing; results travel through trains, fares_list and
            // no_trains.
            return null;
        }


        /**
         * Runs on the UI thread through onPostExecute. It shows either a dialog whose "Close"
         * button finishes the activity, or a FindTrainResultListData adapter built from trains and
         * fares_list. If no exception occurs, the indicator is hidden in both cases.
         */
        @SuppressLint("WrongConstant")
        protected void showResults(String result) {
            super.onPostExecute(result);
            try {
                // no_trains takes precedence, even if some rows were added before a failure.
                if (no_trains) {
                    // Popup box saying no trains

                    new AlertDialog.Builder(FindTrainresult.this)
                            .setTitle(getResources().getString(R.string.sorry))
                            .setMessage(
                                    getResources().getString(R.string.msg_no_train))
                            .setIcon(R.drawable.alert_logo)

                            .setNegativeButton("Close",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            FindTrainresult.this.finish();
                                        }
                                    }).create().show();

                } else {

                    // trains and fares_list are passed together, so entries at the same index
                    // describe the same train; the fragment manager is handed over for the
                    // adapter's own use.
                    FindTrainResultListData adapter = new FindTrainResultListData(
                            FindTrainresult.this, trains, fares_list,
                            getSupportFragmentManager());
                    Log.i("BEFORE",
                            "<<------------- Before SetAdapter-------------->>");
                    resultList.setAdapter(adapter);
                    Log.i("AFTER",
                            "<<------------- After SetAdapter-------------->>");

                }
                // Inside the try, so an exception while building the dialog or adapter leaves the
                // indicator visible.
                progressIndicator.setVisibility(View.GONE);
            } catch (Exception e) {
            }

        }

        /**
         * Delegates so that the same display logic runs once the background work ends.
         */
        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String result) {
            showResults(result);
        }
    }

    /**
     * These lifecycle overrides only call the superclass; nothing here stops the running task or
     * closes its dialogs.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

    }


    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

}
