/*
 * Shows day-by-day seat availability for one train journey and lets the user change class, quota
 * and the date window. The journey settings live in SharedPreferences. onCreate seeds the two
 * spinners from them, then networkconn checks connectivity and starts SeatFetchTask. That task's
 * onPreExecute reads the preferences, its background step builds a query URL and enqueues a Volley
 * request, and the response listener fills the list and records the returned dates in dateSet.
 * prev and next rewrite the stored day, month and year from dateSet and fetch again. The spinner
 * listeners store a new class or quota code and fetch again once the first task has completed.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gc.materialdesign.views.ButtonRectangle;
import com.fensabex.railways.pnr.Activity.BookTicket;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeatQueryResult extends BaseActivity {

    TextView trainNameView, trainDateView, fromView, toView;
    ListView seatList;
    Spinner classSpinner, quotaSpinner;
    ButtonRectangle routeButton;
    AVLoadingIndicatorView progressIndicator;
    /**
     * Parallel resource arrays: the label at an index of classNames belongs to the code at the
     * same index of classValues, and likewise for quotaNames and quotaValues. The spinner
     * listeners rely on this pairing when they write codes to preferences.
     */
    String[] classNames, classValues, quotaNames, quotaValues;
    SharedPreferences prefs;
    Context context;
    LinearLayout container;

    /**
     * Class labels offered by the class spinner, taken from the launching Intent. The class
     * listener maps a chosen label back to a code through classNames.
     */
    ArrayList<String> classOptions = new ArrayList<String>();
    /**
     * Every date returned by the fetches so far, in yyyy-MM-dd form and in arrival order, with
     * repeated dates kept once. next reads its last entry and prev trims its tail.
     */
    Set<String> dateSet = new LinkedHashSet<String>();
    String selectedDay = null, selectedMonth = null, selectedYear = null;
    /**
     * False until the first SeatFetchTask has finished its post-execute step. After that, each
     * spinner selection also starts a new fetch.
     */
    private boolean call_flag = false;

    /**
     * Returns true only if the mobile or the Wi-Fi network reports connected. A null context, a
     * missing ConnectivityManager, or a connection of any other type gives false.
     */
    public static final boolean isNetworkConnected(Context context) {

        if (context == null)
            return false;
        final ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;

        final NetworkInfo netMobile = cm
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo netWifi = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (netMobile != null && netMobile.isConnected())
                || (netWifi != null && netWifi.isConnected());
    }

    @SuppressLint("NewApi")
    public void fare_data(View v) {

        Intent i = new Intent(SeatQueryResult.this, BookTicket.class);
        startActivity(i);

    }

    @SuppressLint("NewApi")
    public void networkconn() {
        if (!isNetworkConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            networkconn();


                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // From Honeycomb on, execute() runs AsyncTasks one at a time, so the thread pool
            // executor lets this fetch start without waiting behind other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new SeatFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            else
                new SeatFetchTask().execute();
        }
    }

    /**
     * Moves the queried window back by discarding the ten most recent dates, and acts only when
     * dateSet holds more than ten. For example, with twelve stored dates the loop removes indexes
     * 11 down to 2, leaving two, and the second of those becomes the new query date. Any exception
     * is swallowed, leaving the screen unchanged.
     */
    public void prev(View view) {

        try {
            if (dateSet.size() > 10) {
                ArrayList<String> dates = new ArrayList<String>();

                dates.addAll(dateSet);
                System.out.println("DATA--=: dates.size()before::: " + dates.size());

                // The loop stops before index size - 10 - 1, so exactly ten indexes, size-1
                // through size-10, are removed. It works backwards so the remaining indexes stay
                // valid while removing.
                int size = dates.size();
                // drop the last ten dates
                for (int i = size - 1; i > (size - 10) - 1; i--) {

                    System.out.println("DATA--=: dates_for::: " + i);
                    dates.remove(i);
                }


                System.out.println("DATA--=: dates.size()after::: " + dates.size());
                // dateSet is rebuilt from the shortened list, which keeps the original order.
                dateSet.removeAll(dateSet);
                dateSet.addAll(dates);
                dates.removeAll(dates);
                // Each pass overwrites the same three keys, so only the last remaining date is
                // kept. A yyyy-MM-dd string splits into year, month and day at indexes 0, 1 and 2.
                for (String value : dateSet) {
                    System.out.println("DATA--=: " + value);
                    String[] dateValue = value.split("-");
                    String date = dateValue[2];
                    String month = dateValue[1];
                    String year = dateValue[0];
                    System.out.println("DATA--=: date::: " + date);
                    System.out.println("DATA--=: month::: " + month);
                    System.out.println("DATA--=: year::: " + year);

                    prefs.edit().putString("day", date).commit();
                    prefs.edit().putString("month", month).commit();
                    prefs.edit().putString("year", year).commit();
                }

                // The new task's onPreExecute reads the keys just committed, so they must be
                // written before this call.
                networkconn();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Moves the window forward by starting the query from the last date in dateSet, which is the
     * last date of the most recent response. With an empty set the index is -1, which throws, and
     * the catch leaves the stored date and the list unchanged.
     */
    public void next(View view) {


        try {

            for (String value : dateSet) {
            }

            // toArray follows the LinkedHashSet insertion order, so index size-1 is the most
            // recently added date.
            String[] dateValue = dateSet.toArray(new String[0])[dateSet.size() - 1].split("-");

            String date = dateValue[2];
            String month = dateValue[1];
            String year = dateValue[0];


            prefs.edit().putString("day", date).commit();
            prefs.edit().putString("month", month).commit();
            prefs.edit().putString("year", year).commit();

            networkconn();
        } catch (Exception e) {

        }


    }

    /**
     * Rewrites the stored traincode as the trimmed train name, a dash, and the part of the old
     * traincode after its last dash, then opens RouteResult. The greedy pattern .*- strips
     * everything up to the last dash, so a traincode A-B-123 with name N becomes N-123.
     */
    public void route_data(View view) {
        prefs.edit().putString("traincode", prefs.getString("trainname", "").trim() + "-"
                + prefs.getString("traincode", "").trim().replaceAll(".*-", "")).commit();

        Intent i = new Intent(SeatQueryResult.this, RouteResult.class);
        startActivity(i);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.seatresult);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.menuslide);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.seat_availability));

        // The train, date, stations, class and quota are read from this preferences file rather
        // than from Intent extras.
        prefs = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        context = SeatQueryResult.this;
        container = (LinearLayout) findViewById(R.id.ll1);


        trainNameView = (TextView) findViewById(R.id.trainname);
        trainDateView = (TextView) findViewById(R.id.traindate);
        fromView = (TextView) findViewById(R.id.from);
        toView = (TextView) findViewById(R.id.to);
        routeButton = (ButtonRectangle) findViewById(R.id.route);
        seatList = (ListView) findViewById(R.id.list);
        progressIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);


        // The stored class and quota codes decide the initial spinner selections below.
        String classopt = prefs.getString("classopt", "").trim();
        String quata = prefs.getString("quata", "").trim();
        try {
            classOptions = new ArrayList<String>();
            // getStringArrayListExtra returns null when the extra is absent. The size() call then
            // throws, and the catch falls back to an empty list, leaving the class spinner with no
            // entries.
            classOptions = getIntent().getStringArrayListExtra("class_array");
            System.out.println("DATA--=: class_array:: " + classOptions.size());
        } catch (Exception e) {
            classOptions = new ArrayList<String>();

        }
        System.out.println("DATA--=: url_class:: " + classopt);
        System.out.println("DATA--=: url_quota:: " + quata);
        // get string array from resources
        classNames = getResources().getStringArray(R.array.class_arrays);
        classValues = getResources().getStringArray(R.array.class_arrayValues);

        quotaNames = getResources().getStringArray(R.array.quota_seat_arrays);
        quotaValues = getResources().getStringArray(R.array.quota_seat_arrayValues);


        for (int classPos = 0; classPos < classValues.length; classPos++) {
            if (classValues[classPos].trim().equals(classopt)) {
                break;
            }
        }

        for (int quotaPos = 0; quotaPos < quotaValues.length; quotaPos++)
            if (quotaValues[quotaPos].trim().equals(quata))
                break;

        // indexOf gives -1 for an unknown stored class code, and Math.max turns that into 0, so
        // the first class label is used. The label rather than the code is looked up because the
        // class spinner lists labels.
        String selectedClassName = classNames[Math.max(0, Arrays.asList(classValues).indexOf(classopt))];
        System.out.println("DATA--=: classPos:: " + String.valueOf(0));
        System.out.println("DATA--=: quotaPos:: " + String.valueOf(0));

        // setup class spinner
        classSpinner = (Spinner) findViewById(R.id.spinner_class);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, classOptions);

        adapter.setDropDownViewResource(R.layout.spinner_item);
        classSpinner.setAdapter(adapter);
        // Passing false selects without animation. No item listener exists yet; listeners are
        // installed later in SeatFetchTask.onResultReceived.
        classSpinner.setSelection(classOptions.indexOf(selectedClassName), false);


        //quota spinner
        quotaSpinner = (Spinner) findViewById(R.id.spinner_quota);
        ArrayAdapter<String> quotaAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, quotaNames);

        quotaAdapter.setDropDownViewResource(R.layout.spinner_item);
        quotaSpinner.setAdapter(quotaAdapter);

        // The quota spinner lists quotaNames in the same order as quotaValues, so the index of the
        // stored code selects the matching label directly. An unknown code falls back to the first
        // quota.
        quotaSpinner.setSelection(Math.max(0, Arrays.asList(quotaValues).indexOf(quata)), false);

        //fetch
        networkconn();

    }

    @Override
    public void onResume() {

        super.onResume();

    }

    /**
     * Converts dd-MM-yyyy to yyyy-MM-dd, the form that prev, next and the adapter split or parse.
     * For an unparseable string the stack trace is printed and null is returned.
     */
    public String parseDateToyyyyMMdd(String time) {
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.ENGLISH);

        String formatted = null;

        try {
            Date date = inputFormat.parse(time);
            formatted = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatted;
    }

    /**
     * Binds two index-aligned lists, dates in yyyy-MM-dd form and status texts, with one row per
     * index.
     */
    private class SeatCustomAdapter extends BaseAdapter {
        private Context activity;

        ArrayList<String> dates = new ArrayList<String>();
        ArrayList<String> statuses = new ArrayList<String>();
        private LayoutInflater inflater = null;
        String classCode;

        public SeatCustomAdapter(Context context, ArrayList<String> dates,
                                 ArrayList<String> statuses, String classCode) {
            activity = context;
            this.dates = dates;
            this.statuses = statuses;
            this.classCode = classCode;


        }

        /**
         * An empty list still yields one row, which getView fills with the no-data text. This is
         * how the placeholder adapter from onPreExecute shows a single row while the request is
         * pending.
         */
        public int getCount() {
            if (dates.size() <= 0)
                return 1;
            return dates.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("WrongConstant")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                /** Inflating Layout */
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.seatresult_row, null);
                holder = new ViewHolder();

                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.status1 = (TextView) convertView.findViewById(R.id.status1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // In the empty case only the status view is set, and the date view is left as
            // inflated.
            if (dates.size() <= 0) {
                holder.status1.setText(getResources().getString(R.string.text_no_data));

            } else {
                try {

                    SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = parser.parse(dates.get(position));
                    SimpleDateFormat printer = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

                    holder.date.setText(printer.format(date));

                    holder.status1.setText(statuses.get(position));
                } catch (Exception e) {
                    holder.date.setText(dates.get(position));
                    holder.status1.setText(statuses.get(position));
                }
            }

            return convertView;
        }

        /**
         * Holds the two row views so findViewById runs only when a row is first inflated.
         */
        public class ViewHolder {

            public TextView date;
            public TextView status1;
        }

    }

    /**
     * Runs one seat query. onPreExecute on the UI thread copies the preferences into fields,
     * doInBackground only builds and enqueues the Volley request, and onPostExecute wires the
     * spinners. The reply is handled by the Volley listeners, independently of onPostExecute.
     */
    public class SeatFetchTask extends AsyncTask<String, Integer, String> {
        boolean initialized = false;
        String trainCode, trainName, travelDate, sourceCode, destinationCode, destinationName = null, day, month, classCode, quota;


        /**
         * Builds the query URL and enqueues the request, and returns null on every path because
         * results arrive through the listeners. An exception while reading the asset or building
         * the request is only printed. In that case no request is sent, and the progress indicator
         * stays visible since only the listeners hide it.
         */
        protected String fetchSeats(String... path) {

            try {
                // The station asset is parsed as a JSON array of strings. The buffer is sized from
                // available() and filled with a single read.
                InputStream is = getAssets().open("array_station.json");

                // Read the entire asset into a local byte buffer.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();

                String stationsText = new String(buffer, "UTF-8");
                String url = null;

                Log.e("DATA--=:", " url::: Seat::" + stationsText);
                try {
                    JSONArray stations;
                    stations = new JSONArray(stationsText);
                    // Takes the first entry whose text after its last dash equals the destination
                    // code, ignoring case, and URL-encodes that whole entry.
                    for (int i = 0; i < stations.length(); i++) {
                        if (stations.getString(i).substring(stations.getString(i).lastIndexOf("-") + 1, stations.getString(i).length()).trim().equalsIgnoreCase(destinationCode)) {
                            destinationName = URLEncoder.encode(stations.getString(i), "utf-8");
                            break;
                        }
                    }
                    System.out.println("DATA--=: url_destination_name::: " + destinationName);
                    // Train number is the stored traincode after its last dash, or a fixed default
                    // when the key is missing. The date is day-month-year, and the source is
                    // srccode after its first dash. The destination is the encoded entry cut one
                    // character past its first dash: an entry Name - CODE encodes to Name+-+CODE,
                    // and the cut leaves CODE. When no entry matched, destinationCode is sent as
                    // stored.
                    url = "http://api.indianrails.in/seat?trainNo=" + prefs.getString("traincode", "12963").replaceAll(".*-", "")
                            + "&dt=" + day.trim() + "-" + month.trim()
                            + "-" + prefs.getString("year", "").trim()
                            + "&sourceStation=" + sourceCode.substring(sourceCode.indexOf("-") + 1, sourceCode.length()).trim()
                            + "&destinationStation=" + (destinationName == null ? destinationCode : destinationName.substring(destinationName.indexOf("-") + 2, destinationName.length()).trim())
                            + "&class=" + classCode + "&quota=" + quota;

                    System.out.println("DATA--=: url::: Seat::" + url);
                    Log.e("DATA--=:", " url::: Seat::" + url);

                    StringRequest strReq = new StringRequest(Request.Method.GET,
                            url, new Response.Listener<String>() {

                        @SuppressLint("WrongConstant")
                        @Override
                        public void onResponse(String response) {
                            try {
                                System.out.println("DATA--=: response seat" + response);
                                Log.e("DATA--=:", " response seat" + response);

                                // Parsing json
                                if (response != null) {

                                    final ArrayList<String> dates = new ArrayList<String>();
                                    ArrayList<String> statuses = new ArrayList<String>();

                                    try {
                                        JSONObject responseObjSeat = new JSONObject(response);
                                        // An errorMessage key means the server rejected the query.
                                        // Its text is shown in a dialog, and the list keeps the
                                        // placeholder row.
                                        if (responseObjSeat.has("errorMessage")) {
                                            new AlertDialog.Builder(SeatQueryResult.this).setTitle(getResources().getString(R.string.input_error))
                                                    .setMessage(responseObjSeat.getString("errorMessage")).setIcon(R.drawable.alert_logo)
                                                    .setNegativeButton("Cancel", null).create().show();
                                        } else {
                                            // getString throws when a clusterStation entry lacks
                                            // any of these keys, and that sends the whole reply to
                                            // the server error dialog.
                                            JSONArray clusterStationArray = responseObjSeat.getJSONArray("clusterStation");
                                            for (int i = 0; i < clusterStationArray.length(); i++) {
                                                JSONObject clusterStationObj = clusterStationArray.getJSONObject(i);
                                                clusterStationObj.getString("trainNo");
                                                clusterStationObj.getString("dt");
                                                clusterStationObj.getString("sourceStation");
                                                clusterStationObj.getString("destinationStation");

                                            }


                                            // The reply is parsed again for seatAvailability. Each
                                            // entry adds one converted date and one status,
                                            // keeping both lists index-aligned for the adapter.
                                            JSONObject seatJson = new JSONObject(response);


                                            JSONArray availability = seatJson.getJSONArray("seatAvailability");
                                            for (int i = 0; i < availability.length(); i++) {
                                                JSONObject dayAvailability = availability.getJSONObject(i);
                                                dates.add(parseDateToyyyyMMdd(dayAvailability
                                                        .getString("date")));
                                                statuses.add(dayAvailability.getString("status"));
                                            }
                                            // Appending here supplies the reference dates used by
                                            // next and prev. The set keeps a date only once even
                                            // if several fetches return it.
                                            dateSet.addAll(dates);
                                            SeatCustomAdapter adapter = new SeatCustomAdapter(
                                                    SeatQueryResult.this, dates, statuses,
                                                    classCode);

                                            trainNameView.setText("");
                                            trainDateView.setText("");
                                            fromView.setText("");
                                            toView.setText("");
                                            seatList.setAdapter(adapter);
                                        }
                                    } catch (Exception e) {
                                        // Rethrowing hands any parse failure to the outer catch,
                                        // which shows the server error dialog and hides the
                                        // progress indicator.
                                        throw e;
                                    }
                                    progressIndicator.setVisibility(View.GONE);
                                } else {
                                    try {
                                        // Reached when Volley delivers a null body. Retry repeats
                                        // the whole fetch through networkconn, and Cancel closes
                                        // the activity.
                                        AlertDialog.Builder builder;
                                        builder = new AlertDialog.Builder(SeatQueryResult.this);
                                        builder.setTitle(getResources().getString(R.string.server_error))
                                                .setMessage(getResources().getString(R.string.msg_server_error))
                                                .setIcon(R.drawable.alert_logo)
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                networkconn();
                                            }
                                        })
                                                .create()
                                                .show();

                                    } catch (Exception e) {
                                    }
                                    progressIndicator.setVisibility(View.GONE);

                                }
                            } catch (Exception e) {

                                try {
                                    AlertDialog.Builder builder;
                                    builder = new AlertDialog.Builder(SeatQueryResult.this);
                                    builder.setTitle(getResources().getString(R.string.server_error))
                                            .setMessage(getResources().getString(R.string.msg_server_error))
                                            .setIcon(R.drawable.alert_logo)
                                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            networkconn();
                                        }
                                    })
                                            .create()
                                            .show();

                                } catch (Exception e1) {
                                }
                                progressIndicator.setVisibility(View.GONE);
                            }


                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and HTTP errors arrive here once the retry policy
                            // is used up, and the same Retry or Cancel dialog is shown.
                            try {
                                AlertDialog.Builder builder;
                                builder = new AlertDialog.Builder(SeatQueryResult.this);
                                builder.setTitle(getResources().getString(R.string.server_error))
                                        .setMessage(getResources().getString(R.string.msg_server_error))
                                        .setIcon(R.drawable.alert_logo)
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        networkconn();
                                    }
                                })
                                        .create()
                                        .show();

                            } catch (Exception e) {
                            }
                            progressIndicator.setVisibility(View.GONE);
                        }
                    });

                    // Adding request to request queue
                    strReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    // Each attempt has a 20-second timeout, with Volley's default retry count and
                    // backoff. The request is handed to AppController's request queue under a tag.
                    AppController.getInstance().addToRequestQueue(strReq, "setquery_obj_req");

                    return null;
                } catch (Exception e) {
                    System.out.println("DATA--=: ErrorCatched:: " + e.getMessage());
                }

            } catch (Exception e) {
                System.out.println("DATA--=: ErrorCatched:: " + e.getMessage());
            }
            return null;
        }

        /**
         * Runs on the UI thread right after the request is enqueued, not after the reply arrives.
         * It installs the class and quota listeners, then sets call_flag, so from here on a
         * selection both stores the new code and starts a new fetch. call_flag becomes true even
         * if the request later fails.
         */
        protected void onResultReceived(String result) {
            super.onPostExecute(result);

            if (!initialized) {

                // setup class spinner view listener
                classSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(
                                    AdapterView<?> parent, View view, int pos, long id) {

                                // The chosen label is looked up in classNames. If the loop runs
                                // past the end, the label has no code, and the handler returns
                                // without storing or fetching.
                                int classValuePos = -1;
                                for (classValuePos = 0; classValuePos < classNames.length; classValuePos++) {

                                    if (classNames[classValuePos].trim()
                                            .equals(classOptions.get(pos).trim()))
                                        break;
                                }
                                if (classValuePos >= classNames.length)
                                    classValuePos = -1;
                                if (classValuePos < 0)
                                    return;

                                prefs.edit()
                                        .putString("classopt",
                                                classValues[classValuePos])
                                        .commit();

                                if (call_flag) {
                                    networkconn();
                                }
                            }

                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });

                // setup quota spinner view listener
                quotaSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            public void onItemSelected(
                                    AdapterView<?> parent, View view, int pos, long id) {
                                // pos indexes quotaNames, so the code at the same index of
                                // quotaValues is stored.
                                prefs.edit()
                                        .putString("quata", quotaValues[pos])
                                        .commit();
                                if (call_flag) {
                                    networkconn();
                                }
                            }

                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
            }
            call_flag = true;
        }

        @Override
        protected String doInBackground(String... params) {
            // Calls fetchSeats on a worker thread. The null it returns is what onPostExecute
            // receives.
            return fetchSeats(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onResultReceived(result);
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            // Shows the progress indicator, copies the journey settings into fields for
            // fetchSeats, and installs an empty adapter so the list shows one placeholder row
            // while loading. The stored day and month must be integer strings, since parseInt
            // throws on anything else, including the empty default.
            super.onPreExecute();

            progressIndicator.setVisibility(View.VISIBLE);
            trainCode = prefs.getString("traincode", "").trim();
            // Spaces in the train name are replaced with %20.
            trainName = prefs.getString("trainname", "").trim().replace(" ", "%20");
            // Single-digit values are zero-padded: 7 becomes 07, while 07 and 12 stay as stored.
            if (Integer.parseInt(prefs.getString("day", "")) < 10 && prefs.getString("day", "").length() < 2) {
                day = "0" + prefs.getString("day", "");

            } else {
                day = prefs.getString("day", "");
            }

            if (Integer.parseInt(prefs.getString("month", "")) < 10 && prefs.getString("month", "").length() < 2) {
                month = "0" + prefs.getString("month", "");

            } else {
                month = prefs.getString("month", "");
            }

            classCode = prefs.getString("classopt", "").trim();

            quota = prefs.getString("quata", "").trim();
            try {


                travelDate = prefs.getString("year", "").trim() + "-" + month.trim() + "-" + day.trim();
                sourceCode = prefs.getString("srccode", "").trim();
                destinationCode = prefs.getString("dstcode", "").trim();

            } catch (Exception e) {
                e.printStackTrace();
            }

            SeatCustomAdapter adapter = new SeatCustomAdapter(
                    SeatQueryResult.this, new ArrayList<String>(), new ArrayList<String>(), "");
            trainNameView.setText("");
            trainDateView.setText("");
            fromView.setText("");
            toView.setText("");
            seatList.setAdapter(adapter);
        }
    }

}
