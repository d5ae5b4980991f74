/*
 * Shows the fare for one train journey. The activity reads the journey chosen earlier from shared
 * preferences and looks up the destination's name in a bundled station list. It then sends a fare
 * query with Volley and fills the header text views and a fare list from the JSON reply. onCreate
 * binds the views and preferences and then calls networkconn, which checks connectivity and either
 * calls jsonstr or asks the user to connect. Server and parse failures show a dialog whose Retry
 * button goes back through networkconn and whose Cancel button finishes the activity.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.renderscript.Element;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FareQueryResult extends BaseActivity {
    String trainCode = null;
    String trainName = null;
    ArrayList<RelativeLayout> rowLayouts = new ArrayList<>();
    String destinationCode = null;
    String sourceCode = null;
    Element element = null;
    String classCode = null;
    String sourceName = null;
    String destinationName = null;
    String quotaCode = null;
    String travelDate = null;
    ArrayList<TextView> textViews = new ArrayList<>();
    ArrayList<TextView> fareTextViews = new ArrayList<>();
    TextView classText;
    TextView distance;
    ListView fareList;
    TextView fromText;
    LinearLayout mainLayout;
    AVLoadingIndicatorView progressBar;
    SharedPreferences preferences;
    TextView quotaText;
    TextView toText;
    TextView trainDate;
    TextView trainNameText;

    /**
     * Returns true when either the mobile or the Wi-Fi network is connected; a null context or a
     * missing ConnectivityManager gives false. Mobile is checked first, so Wi-Fi is only looked at
     * when mobile is absent or down.
     */
    public static final boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        android.net.NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        android.net.NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean connected = false;
        if (mobile != null && mobile.isConnected()) {
            connected = true;
        } else if (wifi != null && wifi.isConnected()) {
            connected = true;
        }
        return connected;
    }

    /**
     * Builds and queues the fare request, then returns; the reply is handled later on Volley's
     * listeners, where the progress indicator shown here is hidden on success and on the parse and
     * network error paths. Any exception while building the request, such as a day or month
     * preference that is empty or not a number, is swallowed by the outer catch and no request is
     * sent.
     */
    @SuppressLint("WrongConstant")
    public void jsonstr() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            String trainNo = preferences.getString("traincode", "").trim();
            String encodedTrainName = preferences.getString("trainname", "").trim().replace(" ", "%20");
            // Day and month are zero-padded to two digits: dd-mm-yyyy
            String dayText = Integer.parseInt(preferences.getString("day", "")) < 10
                    ? "0" + preferences.getString("day", "") : preferences.getString("day", "");
            String monthText = Integer.parseInt(preferences.getString("month", "")) < 10
                    ? "0" + preferences.getString("month", "") : preferences.getString("month", "");
            // With the padding above, a stored day of "7" becomes "07", while a month of "12" is
            // used unchanged.
            String date = dayText.trim() + "-" + monthText.trim() + "-" + preferences.getString("year", "").trim();
            // The source name is sent URL-encoded exactly as saved, while the destination is sent
            // as the full matching entry from the station list, found below by its code.
            String encodedSource = URLEncoder.encode(preferences.getString("fare_source_name", "").trim(), "utf-8");
            String dstCode = preferences.getString("dstcode", "").trim();
            // The bundled station list is read whole into memory and parsed as a JSON array of
            // strings; a failure to open or parse it falls to the outer catch.
            InputStream stream = getAssets().open("array_station.json");
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            JSONArray stations = new JSONArray(new String(bytes, "UTF-8"));
            // Find the station entry whose code (text after the last '-') matches the destination code
            String encodedDestination = null;
            for (int index = 0; index < stations.length(); index++) {
                String station = stations.getString(index);
                // The entry is split at its last '-', so a name that itself contains hyphens still
                // yields only the trailing code: for "X - AB" the compared text is "AB", matched
                // ignoring case. The first match wins, and if none matches encodedDestination
                // stays null and string concatenation puts the text null into the query.
                if (station.substring(station.lastIndexOf("-") + 1, station.length()).trim().equalsIgnoreCase(dstCode)) {
                    encodedDestination = URLEncoder.encode(station, "utf-8");
                    break;
                }
            }
            System.out.println("url_destination_name::: " + encodedDestination);
            final String classOpt = preferences.getString("classopt", "").trim();
            // The query carries the train number and name joined by an encoded " - ", the padded
            // date, both station names, and the class and quota codes from preferences. classOpt
            // is final because the response listener also displays it.
            String url = "http://fare-enquiry.example/api/fare?trainNo=" + trainNo + "%20-%20" + encodedTrainName
                    + "&dt=" + date + "&sourceStation=" + encodedSource + "&destinationStation=" + encodedDestination
                    + "&class=" + classOpt + "&quota=" + preferences.getString("quata", "").trim();
            System.out.println("url::: Fare::" + url);
            Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ArrayList<String> fareTypes;
                    ArrayList<String> fares;
                    try {
                        fareTypes = new ArrayList<>();
                        fares = new ArrayList<>();
                    } catch (Exception e) {
                        try {
                            new AlertDialog.Builder(FareQueryResult.this)
                                    .setTitle(FareQueryResult.this.getResources().getString(R.string.server_error))
                                    .setMessage(FareQueryResult.this.getResources().getString(R.string.msg_server_error))
                                    .setIcon(R.drawable.alert_logo)
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    FareQueryResult.this.finish();
                                }
                            }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    FareQueryResult.this.networkconn();
                                }
                            }).create().show();
                            FareQueryResult.this.progressBar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                        return;
                    }
                    // A null body skips parsing and goes straight to the server-error dialog at
                    // the end of this method; a parse failure below shows the same dialog.
                    if (response != null) {
                        try {
                            // Each clusterStation element overwrites the header values, so with
                            // several entries the last one is shown, and with an empty array the
                            // header fields are set to empty strings.
                            JSONArray clusterStations = new JSONObject(response).getJSONArray("clusterStation");
                            String quota = "";
                            String destination = "";
                            String source = "";
                            String travelDay = "";
                            String trainNumber = "";
                            for (int i = 0; i < clusterStations.length(); i++) {
                                JSONObject jsonObject = clusterStations.getJSONObject(i);
                                trainNumber = jsonObject.getString("trainNo");
                                jsonObject.getString("trainName");
                                travelDay = jsonObject.getString("dt");
                                source = jsonObject.getString("sourceStation");
                                destination = jsonObject.getString("destinationStation");
                                quota = jsonObject.getString("quota");
                            }
                            // fareDetail is read from a fresh JSONObject of the same body. Each
                            // element appends to both lists at the same index, which keeps
                            // fareTypes and fares the same length as the adapter needs. A missing
                            // key throws JSONException and lands in the error dialog below.
                            JSONArray fareDetails = new JSONObject(response).getJSONArray("fareDetail");
                            for (int i = 0; i < fareDetails.length(); i++) {
                                JSONObject jsonObject = fareDetails.getJSONObject(i);
                                fareTypes.add(jsonObject.getString("fareType"));
                                fares.add(jsonObject.getString("fare"));
                            }
                            FareCustomAdapter adapter = new FareCustomAdapter(FareQueryResult.this, fareTypes, fares);
                            FareQueryResult.this.trainNameText.setText(trainNumber);
                            FareQueryResult.this.trainDate.setText(travelDay);
                            FareQueryResult.this.fromText.setText(source);
                            FareQueryResult.this.toText.setText(destination);
                            FareQueryResult.this.distance.setText("" + " Km");
                            FareQueryResult.this.distance.setVisibility(View.GONE);
                            // The class shown is the one that was requested, taken from
                            // preferences, not a value from the reply.
                            FareQueryResult.this.classText.setText(classOpt);
                            FareQueryResult.this.quotaText.setText(quota);
                            FareQueryResult.this.fareList.setAdapter(adapter);
                            FareQueryResult.this.progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // The dialog is built inside its own try, so a failure while creating
                            // or showing it is ignored rather than thrown out of the listener.
                            try {
                                new AlertDialog.Builder(FareQueryResult.this)
                                        .setTitle(FareQueryResult.this.getResources().getString(R.string.server_error))
                                        .setMessage(FareQueryResult.this.getResources().getString(R.string.msg_server_error))
                                        .setIcon(R.drawable.alert_logo)
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        FareQueryResult.this.finish();
                                    }
                                }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        FareQueryResult.this.networkconn();
                                    }
                                }).create().show();
                                FareQueryResult.this.progressBar.setVisibility(View.GONE);
                            } catch (Exception ignored) {
                            }
                        }
                        return;
                    }
                    try {
                        new AlertDialog.Builder(FareQueryResult.this)
                                .setTitle(FareQueryResult.this.getResources().getString(R.string.server_error))
                                .setMessage(FareQueryResult.this.getResources().getString(R.string.msg_server_error))
                                .setIcon(R.drawable.alert_logo)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FareQueryResult.this.finish();
                            }
                        }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FareQueryResult.this.networkconn();
                            }
                        }).create().show();
                    } catch (Exception ignored) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        new AlertDialog.Builder(FareQueryResult.this)
                                .setTitle(FareQueryResult.this.getResources().getString(R.string.server_error))
                                .setMessage(FareQueryResult.this.getResources().getString(R.string.msg_server_error))
                                .setIcon(R.drawable.alert_logo)
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FareQueryResult.this.finish();
                            }
                        }).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                FareQueryResult.this.networkconn();
                            }
                        }).create().show();
                        FareQueryResult.this.progressBar.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                }
            }) {};
            // Each attempt waits up to 20000 ms before timing out, with Volley's default retry
            // count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is handed to AppController's queue under the tag "farequery_obj_req".
            AppController.getInstance().addToRequestQueue(request, "farequery_obj_req");
        } catch (Exception ignored) {
        }
    }

    /**
     * Entry point for both the first load and every Retry button. With a connection it starts the
     * request directly. Without one it shows a prompt that cannot be cancelled: Yes runs this
     * method again, so the user stays in this loop until a connection appears, and No finishes the
     * activity.
     */
    public void networkconn() {
        if (isNetworkConnected(this)) {
            jsonstr();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Unable to reach network\n\nplease connect your device to internet?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                FareQueryResult.this.networkconn();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                FareQueryResult.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * The views and the preferences file must be assigned before networkconn runs, because jsonstr
     * uses progressBar and preferences at once.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.farequeryresult);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.fare_enquiry));
        mainLayout = (LinearLayout) findViewById(R.id.main);
        trainNameText = (TextView) findViewById(R.id.trainname);
        trainDate = (TextView) findViewById(R.id.traindate);
        fromText = (TextView) findViewById(R.id.from);
        toText = (TextView) findViewById(R.id.to);
        distance = (TextView) findViewById(R.id.dist);
        classText = (TextView) findViewById(R.id.classtv);
        quotaText = (TextView) findViewById(R.id.quotatv);
        fareList = (ListView) findViewById(R.id.fare_list);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
        // jsonstr reads every journey detail from this private preferences file, under keys such
        // as traincode, day and dstcode.
        preferences = getSharedPreferences("mobi.almenex.livetrainlocation.tool", MODE_PRIVATE);
        networkconn();
    }

    public void onResume() {
        super.onResume();
    }

    /** A dialog button that checks the network again and, once connected, asks for the fare again. */
    static class RetryClickListener implements DialogInterface.OnClickListener {
        final FareQueryResult activity;

        RetryClickListener(FareQueryResult activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            activity.networkconn();
        }
    }

    /** A dialog button that closes the fare screen. */
    static class FinishClickListener implements DialogInterface.OnClickListener {
        final FareQueryResult activity;

        FinishClickListener(FareQueryResult activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            activity.finish();
        }
    }

    /**
     * Adapter over two parallel lists: row i shows fareTypes[i] and "Rs. " followed by fares[i].
     * getItem and getItemId return fixed values, so rows carry no item data and the list shows
     * only what getView draws.
     */
    private class FareCustomAdapter extends BaseAdapter {
        ArrayList<String> fares = new ArrayList<>();
        ArrayList<String> fareTypes = new ArrayList<>();
        private Context activity;
        private LayoutInflater inflater = null;

        public long getItemId(int i) {
            return 0;
        }

        public Object getItem(int i) {
            return null;
        }

        public FareCustomAdapter(Context context, ArrayList<String> fareTypes, ArrayList<String> fares) {
            this.activity = context;
            this.fareTypes = fareTypes;
            this.fares = fares;
        }

        /**
         * With no fares the count is 1, not 0, so the list shows one placeholder row. getView
         * checks the same condition to fill that row with the no-data text and "Rs. 00".
         */
        public int getCount() {
            int size = this.fareTypes.size();
            if (size <= 0) {
                return 1;
            }
            return size;
        }

        @SuppressLint({"WrongConstant"})
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = this.inflater.inflate(R.layout.fare_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_faretype = (TextView) view.findViewById(R.id.fare_list_faretype);
                viewHolder.tv_fare = (TextView) view.findViewById(R.id.fare_list_fare);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (this.fareTypes.size() <= 0) {
                viewHolder.tv_faretype.setText(FareQueryResult.this.getResources().getString(R.string.text_no_data));
                viewHolder.tv_fare.setText("Rs. 00");
            } else {
                viewHolder.tv_faretype.setText(this.fareTypes.get(position));
                viewHolder.tv_fare.setText("Rs. " + this.fares.get(position));
            }
            return view;
        }

        /**
         * Holds the two text views of one row; it is kept as the row view's tag.
         */
        public class ViewHolder {
            public TextView tv_fare;
            public TextView tv_faretype;

            public ViewHolder() {
            }
        }
    }
}
