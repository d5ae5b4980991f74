/*
 * Shows the fare breakdown for one train journey: it reads the train, stations, date, class and
 * quota from the launching Intent, builds a fare query URL, and fetches it asynchronously as JSON.
 * networkconn is the single entry point for loading. It checks for a mobile or Wi-Fi connection,
 * then either calls getData or asks the user to connect, and every Retry button leads back to it.
 * getData fills twelve fixed fare lines by list position, or shows an error dialog whose Cancel
 * closes the screen. The isActivityActive flag, set by onPause and onResume, keeps the
 * server-error, parse-failure and network-failure dialogs from opening while the screen is paused.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that holds the parsed journey inputs in fields, so the asynchronous response handler
 * and the retry paths can reuse them after onCreate returns.
 */
public class TrainFareDetails extends BaseActivity {



    ////////////////////////////////////////////////////////////  VARIABLE DECLARATION  ////////////////////////////////////////////////////////////

    private boolean isActivityActive = true;
    public static final String SHARED_PREF_NAME = "railway_app"; // SHARED PREFERENCE NAME
    AVLoadingIndicatorView progressBar; // LOADING INDICATOR
    /**
     * Fare lines from the latest response, each a map with the keys fare_type and fare, kept in
     * response order. The position of a row decides which on-screen line it fills, so the server's
     * ordering matters.
     */
    ArrayList<HashMap<String , String>> fareRows = new ArrayList<HashMap<String, String>>();
    /**
     * Full GET URL, built once in onCreate. Retries reuse it unchanged, so every request reflects
     * the Intent that started the screen.
     */
    String fareUrl = null;
    TextView fromStationView;
    TextView toStationView;
    TextView trainNameView;
    /**
     * Raw Intent extras and the pieces split from them. The code and name fields come from the
     * text on either side of the last hyphen.
     */
    String trainNameNo,sourceStationCode,destinationStationCode,journeyDay,journeyMonth,journeyYear,
            travelClass,quota,trainName,trainNumber,sourceCode,destinationCode,sourceName,destinationName;





    ////////////////////////////////////////////////////////////  ACTIVITY LIFECYCLE STARTS HERE  ////////////////////////////////////////////////////////////

    // ON CREATE STARTS HERE //
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_fare_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        // SETTING ACTION BAR
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.fare_enquiry1));





        fromStationView = (TextView) findViewById(R.id.from);
        toStationView = (TextView) findViewById(R.id.to);
        trainNameView = (TextView) findViewById(R.id.train_name_code);
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);



        Intent intent = getIntent();
        // All eight extras are read by key, and a missing one comes back null. The parsing below
        // dereferences every one of them without checks, so any missing extra throws in onCreate.
        trainNameNo = intent.getStringExtra("train_name_no");
        sourceStationCode = intent.getStringExtra("src");
        destinationStationCode = intent.getStringExtra("dst");
        journeyDay = intent.getStringExtra("day");
        journeyMonth = intent.getStringExtra("month");
        journeyYear = intent.getStringExtra("year");
        travelClass = intent.getStringExtra("class");
        quota = intent.getStringExtra("quota");


        //ADDING LEADING ZERO TO DAY AND MONTH
        if(Integer.parseInt(journeyDay) < 10){
            journeyDay = 0 + journeyDay;
        }
        if(Integer.parseInt(journeyMonth) < 10){
            journeyMonth = 0 + journeyMonth;
        }

        // Splitting on the last hyphen lets the train name itself contain hyphens. For 'City Mail
        // - 12345' the name is 'City Mail' and the number is '12345' after trimming. With no
        // hyphen, lastIndexOf gives -1 and substring(0, -1) throws.
        trainName = trainNameNo.substring(0, trainNameNo.lastIndexOf("-")).trim();
        trainNumber = trainNameNo.substring(trainNameNo.lastIndexOf("-") + 1, trainNameNo.length()).trim();

        // Station extras use the same name-hyphen-code form, but nothing is trimmed here: 'Central
        // -ABC' gives the name 'Central ' and the code 'ABC'. The codes are trimmed only when the
        // URL is built.
        sourceCode = sourceStationCode.substring(sourceStationCode.lastIndexOf("-") + 1,sourceStationCode.length());
        destinationCode = destinationStationCode.substring(destinationStationCode.lastIndexOf("-") + 1,destinationStationCode.length());
        sourceName = sourceStationCode.substring(0, sourceStationCode.lastIndexOf("-"));
        destinationName = destinationStationCode.substring(0,destinationStationCode.lastIndexOf("-"));

        fromStationView.setText(sourceName);
        toStationView.setText(destinationName);
        trainNameView.setText(trainNameNo);
        // Query values are joined after trim(). The date goes out as day-month-year using the
        // padded parts, for example 07-03 followed by the year.
        fareUrl = "http://api.indianrails.in/fare?trainNo=" + trainNumber.trim() +  "&dt=" + journeyDay.trim() + "-" + journeyMonth.trim() + "-" + journeyYear.trim() + "&sourceStation=" + sourceCode.trim() + "&destinationStation=" + destinationCode.trim() + "&class=" + travelClass.trim() + "&quota=" + quota.trim();

        // Loading has to start after fareUrl is assigned, because getData reads it.
        networkconn();
    }
    // ON CREATE ENDS HERE //

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cleared so that callbacks arriving while the screen is paused hit their isActivityActive
        // checks and show no error dialog.
        isActivityActive = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-enables error dialogs for responses that arrive from now on. Nothing here re-sends a
        // request whose failure was dropped while paused.
        isActivityActive = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    ////////////////////////////////////////////////////////////  ACTIVITY LIFECYCLE ENDS HERE  ////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////  ALL USER DEFINED FUNCTIONS STARTS HERE ////////////////////////////////////////////////////////




    /////////////////////////////////////////////////////////////////////// GETTING DATA USING GETDATA FUNCTION /////////////////////////////////////////////////////////////

    @SuppressLint("WrongConstant")
    private void getData() {




        // Shown before the request is sent and hidden in each completion branch below, including
        // the parse-failure catch.
        progressBar.setVisibility(View.VISIBLE);



        // Asynchronous: getData returns at once, and the outcome arrives later in onResponse or
        // onError.
        AndroidNetworking.get(fareUrl)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {


                    @Override
                    public void onResponse(JSONObject response) {




                        // Stays null on the success path. Every branch that falls through to the
                        // shared dialog at the end assigns it first.
                        String errorString = null;
                        try {
                            // Three outcomes by key: fareDetail is a result, error carries a
                            // server message, and anything else gets the generic message.
                            if(response.has("fareDetail")){



                                JSONArray fareArray = response.getJSONArray("fareDetail");
                                // Cleared first so that a Retry producing a second response
                                // replaces the rows instead of appending to them.
                                fareRows.clear();

                                for(int i=0; i< fareArray.length(); i++)
                                {
                                    JSONObject fareJson = fareArray.getJSONObject(i);
                                    HashMap<String, String> fareRow = new HashMap<String, String>();
                                    // getString throws JSONException when a key is missing. That
                                    // jumps to the outer catch and turns the whole response into
                                    // the generic error.
                                    fareRow.put("fare_type", fareJson.getString("fareType"));
                                    fareRow.put("fare", fareJson.getString("fare"));

                                    fareRows.add(fareRow);
                                }


                                System.out.println("DATA ------ rowdata:: " + fareRows.size());
                                // An empty fareDetail array gets the dialog with the
                                // enter_valid_train_no message rather than empty fare lines.
                                if(fareRows.size() > 0){


                                    TextView baseFareView = findViewById(R.id.base_fare);
                                    TextView reservationFareViewTitle = findViewById(R.id.reservation_fare_title);
                                    TextView reservationFareView = findViewById(R.id.reservation_fare);
                                    TextView superfastFareViewTitle = findViewById(R.id.superfast_fare_title);
                                    TextView superfastFareView = findViewById(R.id.superfast_fare);
                                    TextView fuelFareViewTitle = findViewById(R.id.fuel_fare_title);
                                    TextView fuelFareView = findViewById(R.id.fuel_fare);
                                    TextView concessionFareViewTitle = findViewById(R.id.concession_fare_title);
                                    TextView concessionFareView = findViewById(R.id.concession_fare);
                                    TextView tatkalFareViewTitle = findViewById(R.id.tatkal_fare_title);
                                    TextView tatkalFareView = findViewById(R.id.tatkal_fare);
                                    TextView serviceFareViewTitle = findViewById(R.id.service_fare_title);
                                    TextView serviceFareView = findViewById(R.id.service_fare);
                                    TextView otherFareViewTitle = findViewById(R.id.other_fare_title);
                                    TextView otherFareView = findViewById(R.id.other_fare);
                                    TextView cateringFareViewTitle = findViewById(R.id.catering_fare_title);
                                    TextView cateringFareView = findViewById(R.id.catering_fare);
                                    TextView dynamicFareViewTitle = findViewById(R.id.dynamic_fare_title);
                                    TextView dynamicFareView = findViewById(R.id.dynamic_fare);
                                    TextView totalFareViewTitle = findViewById(R.id.total_fare_title);
                                    TextView totalFareView = findViewById(R.id.total_fare);
                                    TextView wpserviceFareViewTitle = findViewById(R.id.wp_service_tax_title);
                                    TextView wpserviceFareView = findViewById(R.id.wp_service_tax);

                                    //SETTING FARE TYPES IN TEXTVIEWS
                                    TextView baseFareViewTitle = findViewById(R.id.base_fare_title);
                                    // Row 0 is set outside the inner try because the size check
                                    // above guarantees it exists.
                                    baseFareViewTitle.setText(fareRows.get(0).get("fare_type"));

                                    //SETTING FARE IN TEXTVIEWS
                                    baseFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(0).get("fare"));

                                    try {
                                    reservationFareViewTitle.setText(fareRows.get(1).get("fare_type"));
                                    reservationFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(1).get("fare"));

                                    superfastFareViewTitle.setText(fareRows.get(2).get("fare_type"));
                                    superfastFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(2).get("fare"));

                                    fuelFareViewTitle.setText(fareRows.get(3).get("fare_type"));
                                    fuelFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(3).get("fare"));

                                    concessionFareViewTitle.setText(fareRows.get(4).get("fare_type"));
                                    concessionFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(4).get("fare"));

                                    tatkalFareViewTitle.setText(fareRows.get(5).get("fare_type"));
                                    tatkalFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(5).get("fare"));

                                    serviceFareViewTitle.setText(fareRows.get(6).get("fare_type"));
                                    serviceFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(6).get("fare"));

                                    otherFareViewTitle.setText(fareRows.get(7).get("fare_type"));
                                    otherFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(7).get("fare"));

                                    cateringFareViewTitle.setText(fareRows.get(8).get("fare_type"));
                                    cateringFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(8).get("fare"));

                                    dynamicFareViewTitle.setText(fareRows.get(9).get("fare_type"));
                                    dynamicFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(9).get("fare"));

                                    totalFareViewTitle.setText(fareRows.get(10).get("fare_type"));
                                    totalFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(10).get("fare"));

                                    wpserviceFareViewTitle.setText(fareRows.get(11).get("fare_type"));
                                    wpserviceFareView.setText(getResources().getString(R.string.Rs) + fareRows.get(11).get("fare"));
                                    } catch (IndexOutOfBoundsException e) {
                                        // a shorter fare list (no tatkal or dynamic fare line) fills the lines it has
                                    }
                                }else{
                                    // Shown whatever isActivityActive holds. Any exception from
                                    // building or showing the dialog is swallowed by the catch.
                                    AlertDialog.Builder builder1 = null;
                                    try {
                                        builder1 = new AlertDialog.Builder(TrainFareDetails.this);
                                        builder1.setTitle(getResources().getString(R.string.input_error));
                                        builder1.setMessage(getResources().getString(R.string.enter_valid_train_no));
                                        builder1.setIcon(R.drawable.alert_logo);
                                        builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // Cancel closes the screen. Retry runs the
                                                // connectivity check and the request again with the
                                                // same fareUrl.
                                                TrainFareDetails.this.finish();
                                            }
                                        });

                                        builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                networkconn();
                                            }
                                        });

                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();

                                    } catch (Exception e) {
                                    }
                                }
                                // Reached after either the fare lines or the empty-list dialog.
                                // The return then skips the shared error dialog further down.
                                progressBar.setVisibility(View.GONE);


                                return;
                            }else if(response.has("error")){
                                errorString = response.getString("error");
                            }else{
                                errorString = "Error in getting data. Please try again later.";
                            }

                            try {
                                // Keeps the text before the last hyphen: 'Invalid class - 17'
                                // becomes 'Invalid class ', which is trimmed when shown. A message
                                // without a hyphen makes substring(0, -1) throw, and the empty
                                // catch leaves the message whole.
                                errorString = errorString.substring(0, errorString.lastIndexOf("-"));
                            }catch (Exception e){}

                            progressBar.setVisibility(View.GONE);
                            // While the screen is paused the error is dropped silently. Without
                            // this return, the code would fall through to the dialog.
                            if (!isActivityActive) {
                                return;
                            }

                        }    catch (Exception e){
                            // Catches JSON failures from any step above, such as a fareDetail that
                            // is not an array. It replaces any server message with the generic
                            // one.
                            progressBar.setVisibility(View.GONE);
                            System.out.println("DATA ------ (ERROR) catch:: " + e.getMessage());
                            errorString = "Error in getting data. Please try again later.";


                            if (!isActivityActive) {
                                return;
                            }
                        }


                        try {
                            // Shared error dialog for the server-message, unknown-response and
                            // exception branches. Cancel and Retry behave as in the empty-list
                            // dialog.
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(TrainFareDetails.this);
                            builder1.setTitle(getResources().getString(R.string.input_error));
                            builder1.setMessage(errorString.trim());
                            builder1.setIcon(R.drawable.alert_logo);
                            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    TrainFareDetails.this.finish();
                                }
                            });

                            builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    networkconn();
                                }
                            });

                            AlertDialog alert11 = builder1.create();
                            alert11.show();

                        } catch (Exception e) {
                        }
                    }

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onError(ANError anError) {

                        // Failures reported by the library arrive here. The ANError detail is only
                        // printed, and the user sees the generic text.
                        System.out.println("DATA ------ (ERROR) onError:: " + anError.getMessage());

                        progressBar.setVisibility(View.GONE);
                        if (!isActivityActive) {
                            return;
                        }

                        try {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(TrainFareDetails.this);
                            builder1.setTitle(getResources().getString(R.string.input_error));
                            builder1.setMessage("Error in getting data. Please try again later.");
                            builder1.setIcon(R.drawable.alert_logo);
                            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    TrainFareDetails.this.finish();
                                }
                            });

                            builder1.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    networkconn();
                                }
                            });

                            AlertDialog alert11 = builder1.create();
                            alert11.show();

                        } catch (Exception e) {
                        }
                    }

                });
    }




    ////////////////////////////////////////////////////////////////////////  CHECKING NETWORK CONNECTION FUNCTION  /////////////////////////////////////////////////
    public static final boolean isNetworkConnected(Context con){
        boolean con_ava = false;

        // Only the mobile and Wi-Fi network types are checked. Any other transport, and a null
        // Context or ConnectivityManager, reports false.
        if(con==null)return false;
        final ConnectivityManager connMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr==null)return false;

        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Either connected type is enough. isConnected only means a link exists, not that the fare
        // server answers; a failed request is reported through onError.
        if(( mobile!=null && mobile.isConnected()) || (wifi!=null && wifi.isConnected())){

            con_ava = true;
        }

        return con_ava;
    }


    ////////////////////////////////////////////////////////////////////  LOADING DATA OR ASKING FOR NETWORK FUNCTION /////////////////////////////////////////////////////////////

    @SuppressLint({"NewApi", "WrongConstant"})
    public void networkconn()
    {
        // Called from onCreate and from every Retry or Yes button, so each retry rechecks
        // connectivity before sending the request again.
        if(isNetworkConnected(TrainFareDetails.this) == true)
        {
            getData();
        }
        else{
            // Not cancelable, so Back cannot dismiss it and the user must choose. Yes re-enters
            // networkconn and may show this dialog again; No finishes the activity.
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
                            TrainFareDetails.this.finish();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }


    }
}
