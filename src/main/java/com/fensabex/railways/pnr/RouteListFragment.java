/*
 * Shows a train's timetable by reading a stored "name - number" preference, fetching schedule JSON
 * through the shared Volley queue, filling a list of stops and highlighting the days the train
 * runs. onCreateView binds the views and calls networkconn. networkconn either asks the user to
 * retry when offline or starts ProgressAsyncTask, which shows the spinner and queues the request
 * from onPostExecute. The success callback fills routeRows and runningDays, sets a
 * RouteResultListData adapter and hides the spinner. The error callback shows a dialog whose Retry
 * goes back to networkconn. The live status button opens another screen with the parsed train
 * number.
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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.nodes.Element;

public class RouteListFragment extends Fragment {

    /**
     * Bound once in onCreateView. The seven day views keep their layout background and only get
     * the green drawable from the schedule response.
     */
    TextView trainNameView, mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, sundayView, liveStatusButton;
    ListView routeList;
    AVLoadingIndicatorView progressIndicator;
    /**
     * One map per stop, keyed station, arrival, departure, distance, halt, platform and day.
     * RouteResultListData reads the same keys, so renaming a key on one side blanks that column.
     */
    List<HashMap<String, String>> routeRows;
    SharedPreferences prefs;
    /**
     * Day tokens from the response, appended in order. The highlight loop reads every entry.
     */
    ArrayList<String> runningDays = new ArrayList<String>();
    String trainName = "";

    @SuppressWarnings("unused")
    Element htmlElement = null;
    /**
     * Empty until requestSchedule parses the stored preference, so the live status button sends an
     * empty train number if tapped before that.
     */
    String trainCode = "";
    String placeholder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views must be bound before networkconn runs because the request callbacks write into them.
     * The preference store is opened here since requestSchedule reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_list, container, false);
        trainNameView = (TextView) view.findViewById(R.id.trainname);
        mondayView = (TextView) view.findViewById(R.id.mon);
        tuesdayView = (TextView) view.findViewById(R.id.tue);
        wednesdayView = (TextView) view.findViewById(R.id.wed);
        thursdayView = (TextView) view.findViewById(R.id.thu);
        fridayView = (TextView) view.findViewById(R.id.fri);
        saturdayView = (TextView) view.findViewById(R.id.sat);
        sundayView = (TextView) view.findViewById(R.id.sun);
        liveStatusButton = (TextView) view.findViewById(R.id.Live_Status);
        liveStatusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), LiveStatusResult1.class);
                        // Read at click time under the key src, so it carries whatever number
                        // requestSchedule parsed last.
                        intent.putExtra("src", trainCode);

                        startActivity(intent);

                    }
                }
        );

        routeList = (ListView) view.findViewById(R.id.list);
        progressIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.progressBar1);
        routeRows = new ArrayList<HashMap<String, String>>();
        prefs = getActivity().getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
        networkconn();

        return view;
    }

    /**
     * Only shows the spinner and hands off: the background step returns null and the network call
     * is queued from onPostExecute on the main thread, so Volley does the off-thread work.
     */
    public class ProgressAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Chooses between the two schedule endpoints in requestSchedule; false selects the
         * timetable host.
         */
        boolean useAppspot = false;
        boolean pending = false;

        protected String runBackgroundTask(String... params) {
            return null;
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            return runBackgroundTask(params);
        }

        @Override
        protected void onPostExecute(String result) {
            requestSchedule(result);
        }

        /**
         * Splits the stored preference at its last dash into display name and number, builds the
         * URL and queues a GET. All UI updates happen in the callbacks, and the result argument is
         * not read.
         */
        @SuppressWarnings("deprecation")
        @SuppressLint("WrongConstant")
        protected void requestSchedule(String result) {
            try {
                // The default has a leading dash: "-12963" gives lastIndexOf 0, an empty name and
                // number 12963. A stored value with no dash makes lastIndexOf -1, substring(0, -1)
                // throws, and the outer catch only hides the spinner.
                trainCode = prefs.getString("traincode", "-12963");
                System.out.println("ABC:: :: traincode:: " + trainCode);
                trainName = trainCode.substring(0, trainCode.lastIndexOf("-")).trim();
                System.out.println("ABC:: :: nameTrain:: " + trainName);
                // For example, "Some Express - 12301" gives name "Some Express" and number
                // "12301". Splitting on the last dash keeps any dashes inside the name.
                trainCode = trainCode.substring(trainCode.lastIndexOf("-") + 1, trainCode.length()).trim();
                System.out.println("ABC:: :: Traincode :: " + trainCode);
                String url;
                if (useAppspot) {
                    url = "http://route-backend.example/api/newtrainschedule?trainNum=" + trainCode;
                } else {
                    url = "http://timetable-api.example/newtrainschedule?trainNum=" + trainCode;
                }

                System.out.println("ABC:: :: URL:: " + url);

                // Tag for the request queue
                String tag_string_req = "cancelled_obj_req";
                StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @SuppressWarnings("deprecation")
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("ABC:: :: response:::::::::::::" + response);
                            JSONObject jobj = new JSONObject(response);
                            String daysRunning = jobj.getString("daysRunning");
                            // Takes the text after the first ": " and splits it on single spaces,
                            // so "Runs on: MON WED" gives MON and WED. With no ": " there is no
                            // index 1, the exception lands in the catch below and the list is
                            // never shown.
                            String days = daysRunning.split(": ")[1];
                            String[] daySplit = days.split(" ");

                            for (int i = 0; i < daySplit.length; i++) {
                                runningDays.add(daySplit[i].trim());
                                System.out.println("ABC:: :: data:::" + runningDays.get(i));
                            }
                            System.out.println("ABC:: :: data.size(background)::: " + runningDays.size());

                            JSONArray schedule = jobj.getJSONArray("scheduleData");

                            // Every field is read with getString, so a stop missing any of the
                            // seven keys throws and aborts the whole list, not just that row.
                            for (int i = 0; i < schedule.length(); i++) {
                                JSONObject trainObj = schedule.getJSONObject(i);
                                // creating new HashMap
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("station", trainObj.getString("stationName"));
                                map.put("arrival", trainObj.getString("arrivalTime"));
                                map.put("departure", trainObj.getString("departureTime"));
                                map.put("distance", trainObj.getString("distance"));
                                // The avgDelay value is stored under halt, the key the adapter
                                // shows in its halt column.
                                map.put("halt", trainObj.getString("avgDelay"));
                                map.put("platform", trainObj.getString("platform"));
                                map.put("day", trainObj.getString("day"));
                                routeRows.add(map);

                            }
                            // The name is empty for the default preference, so the header keeps
                            // its layout text in that case.
                            if (!trainName.equals(""))
                                trainNameView.setText(trainName + " - " + trainCode);

                            // Case-insensitive three-letter match. A token such as a full day name
                            // matches no branch and leaves that day unhighlighted.
                            for (int j = 0; j < runningDays.size(); j++) {
                                if (runningDays.get(j).equalsIgnoreCase("MON"))
                                    mondayView.setBackgroundResource(R.drawable.ovel_green);
                                else if (runningDays.get(j).equalsIgnoreCase("TUE"))
                                    tuesdayView.setBackgroundResource(R.drawable.ovel_green);
                                else if (runningDays.get(j).equalsIgnoreCase("WED"))
                                    wednesdayView.setBackgroundResource(R.drawable.ovel_green);
                                else if (runningDays.get(j).equalsIgnoreCase("THU"))
                                    thursdayView.setBackgroundResource(R.drawable.ovel_green);
                                else if (runningDays.get(j).equalsIgnoreCase("FRI"))
                                    fridayView.setBackgroundResource(R.drawable.ovel_green);
                                else if (runningDays.get(j).equalsIgnoreCase("SAT"))
                                    saturdayView.setBackgroundResource(R.drawable.ovel_green);
                                else if (runningDays.get(j).equalsIgnoreCase("SUN"))
                                    sundayView.setBackgroundResource(R.drawable.ovel_green);
                            }

                            // The adapter holds routeRows itself, so rows render in response
                            // order.
                            RouteResultListData adapter = new RouteResultListData(getActivity(), routeRows);
                            Log.i("BEFORE", "<<------------- Before SetAdapter-------------->>");
                            routeList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            Log.i("AFTER", "<<------------- After SetAdapter-------------->>");

                            progressIndicator.setVisibility(View.GONE);
                        } catch (Exception e) {
                            progressIndicator.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @SuppressWarnings("deprecation")
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            progressIndicator.setVisibility(View.GONE);
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getResources().getString(R.string.server_error))
                                    .setMessage(getResources().getString(R.string.msg_server_error))
                                    .setIcon(R.drawable.alert_logo)
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getActivity().finish();
                                                }
                                            })
                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            networkconn();
                                        }
                                    })
                                    .create()
                                    .show();
                        } catch (Exception e) {
                        }
                    }
                });
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

            } catch (Exception e) {
                progressIndicator.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns true only when the mobile or Wi-Fi network reports connected. A null context or
     * missing service gives false, and other network types are not checked.
     */
    @SuppressWarnings("deprecation")
    public static final boolean isNetworkConnected(Context c) {

        if (c == null)
            return false;

        ConnectivityManager mgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr == null)
            return false;

        NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected());

    }


    /**
     * Entry point for the first load and for every retry. When offline it shows a dialog the back
     * key can't dismiss: Yes calls this method again and No finishes the activity. When online it
     * starts a ProgressAsyncTask, on HONEYCOMB and later on the thread pool so it doesn't queue
     * behind other AsyncTasks. Any exception, such as getActivity() returning null after detach,
     * is swallowed.
     */
    @SuppressWarnings("deprecation")
    public void networkconn() {
        try {


            if (!isNetworkConnected(getActivity().getApplicationContext())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(getResources().getString(R.string.msg_connect_internet))
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        networkconn();
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        getActivity().finish();

                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new ProgressAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                else
                    new ProgressAsyncTask().execute();
            }
        } catch (Exception e) {
        }

    }
}
