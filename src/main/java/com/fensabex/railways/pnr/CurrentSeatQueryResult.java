/*
 * Shows current seat availability for a journey whose train, stations, class, quota and date were
 * stored in shared preferences before this screen opened. onCreate loads the date parts and calls
 * networkconn, which either prompts for a connection or runs jsonstr. jsonstr resolves the
 * destination's display name from a bundled station list, builds the query and queues a Volley GET
 * whose listener fills the status views. chg_date picks a new date and repeats the query, and
 * route_data rewrites the stored train key before opening RouteResult. A loading indicator is
 * hidden by the success path, serverError and the error listener.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gc.materialdesign.views.ButtonRectangle;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Set;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurrentSeatQueryResult extends BaseActivity {

	TextView currentStatusView,ticketStatusView,predictionView,travelClassView,trainNameView,trainDateView,fromView,toView,travelDateView;
	ButtonRectangle routeButton;
	AVLoadingIndicatorView loadingIndicator;

	/**
	 * Journey date parts as strings: zero-padded to two digits when onCreate reads them, unpadded
	 * after chg_date (7 stays "7"); jsonstr joins them as day-month-year.
	 */
	String travelDay,travelMonth,travelYear;
	
	SharedPreferences prefs;
	Context appContext;

	Set<String> stationSet = new LinkedHashSet<String>();
	String lastResult = null;
	
	/**
	 * True only when mobile or Wi-Fi is connected; a null context or a missing service gives
	 * false.
	 */
	public static final boolean isNetworkConnected(Context activity) {
		if (activity == null)
			return false;
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return false;
		NetworkInfo niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((niMobile != null && niMobile.isConnected())
				|| (niWifi != null && niWifi.isConnected())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Seeds the picker with the current travel date. DatePicker months are zero-based, hence month
	 * - 1 here and month + 1 when storing: travelMonth "03" seeds index 2, and picking that month
	 * returns 2, stored as "3". The minimum of now minus one second blocks past days; each stored
	 * part must parse as an integer or parseInt throws.
	 */
	public void chg_date(View v) {

		DatePickerDialog dp = new DatePickerDialog(CurrentSeatQueryResult.this ,new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month,
					int day) {
				view.setMinDate(System.currentTimeMillis() - 1000);
			    travelDay = String.valueOf(day);
			    travelMonth = String.valueOf(month+1);
			    travelYear = String.valueOf(year);
			    // A chosen date re-runs the connectivity check and the whole query.
			    networkconn();
			}
		},Integer.parseInt(travelYear), Integer.parseInt(travelMonth) - 1, Integer.parseInt(travelDay));
		
		dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		
		dp.show();
	}

	/**
	 * Any failure before the request is queued, including a missing or unparsable station asset,
	 * goes to serverError.
	 */
	public void jsonstr() {

		// The greedy ".*-" drops everything through the last '-', so "Express-12345" leaves
		// "12345" and a code without '-' stays whole; this undoes the name-code form route_data
		// stores.
		String train_code = prefs.getString("traincode", "").trim().replaceAll(".*-", "");
		String train_name = prefs.getString("trainname", "").trim();
		String from_code = prefs.getString("srccode", "").trim();
		String from_station = prefs.getString("fare_source_name", "").trim();
		String to_code = prefs.getString("dstcode", "").trim();
		String travel_Date = travelDay.trim();
		String travel_month = travelMonth.trim();
	    String travel_Year = travelYear.trim(); 
	    
		final String journeyDate = travel_Date + "-" + travel_month + "-" + travel_Year;


		String enctrain_name = train_name.replace(" ", "%20");

		String destination = to_code;
		
		 

		try {
			String encode = URLEncoder.encode(from_station, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
 
		try {
			
			loadingIndicator.setVisibility(View.VISIBLE);

			
			AssetManager assetMgr = getAssets();
			InputStream stations = null;
			// Reads the whole asset into a buffer sized by available() and parses it as a JSON
			// array of strings.
			stations = assetMgr.open("array_station.json");

			int size = stations.available();

			byte[] stations_buffer = new byte[size];
			stations.read(stations_buffer);
			stations.close();

			String stationJsonFile = new String(stations_buffer, "UTF-8");
			JSONArray stationsJsonArray = new JSONArray(stationJsonFile);
			
			// Takes the first entry whose text after its last '-', trimmed, equals the destination
			// code ignoring case, so "Central - ABC" matches "abc". The match is URL-encoded and
			// then decoded below, so destinationName is the full entry, or the bare code when
			// nothing matches.
			for(int i =0;i<stationsJsonArray.length();i++){
				
				if(stationsJsonArray.getString(i).substring(stationsJsonArray.getString(i).lastIndexOf("-")+1,stationsJsonArray.getString(i).length()).trim().equalsIgnoreCase(to_code)){
					destination = 	 URLEncoder.encode(stationsJsonArray.getString(i),"utf-8");
					break;
				}
				
			}
			
			final String destinationName = URLDecoder.decode(destination, "utf-8");
			System.out.println("url_destination_name::: " + destination);
 
			String travel_class = prefs.getString("classopt", "").trim();
			// Read from the key "quata"; the error listener compares it with "GN" to choose its
			// message.
			final String quota		= prefs.getString("quata", "").trim();
			
			String getJsonurl = null;

			 
				// The path carries the stripped train number; source code, destination code,
				// day-month-year date, class and quota follow as query parameters.
				getJsonurl = "http://api.confirmtkt.com/api/trains/"
						+ train_code +"/availability"
						+ "?source=" + from_code + "&destination=" + to_code
						+ "&doj=" + journeyDate + "&travelclass=" + travel_class
						+ "&quota=" + quota;

	 
			 System.out.println("url::: Seat::"+getJsonurl);
			 
			  			 
			 
			 StringRequest strReq = new StringRequest(Request.Method.GET,
	    				getJsonurl, new Response.Listener<String>() {
	 
	    			    @SuppressLint("WrongConstant")
						@Override
	    			    public void onResponse(String response) {
	 
	    			        try{
	    			        	System.out.println("response seat"+response);
	    			        }catch(Exception e){
	    			        	
	    			        	try{
    			        		
   			        			new AlertDialog.Builder(CurrentSeatQueryResult.this)
			    					        	
									.setTitle(
											getResources().getString(
													R.string.server_error))
									.setMessage(
											getResources()
													.getString(
															R.string.msg_server_error))
									.setIcon(R.drawable.alert_logo)
									.setNegativeButton("Cancel",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													finish();
												}
											})
									.setPositiveButton("Retry",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													networkconn();
												}
											}).create().show();
								
	    			        	loadingIndicator.setVisibility(View.GONE);
						
   			        		}catch(Exception f){
    			        		
    			        	}
	    			            return;
	    			        }
	    			        // The four status strings of the reply fill the status views, while
	    			        // the header views come from preferences and from the locals captured
	    			        // above. A body that is not JSON or lacks a key goes to serverError.
	    			        if (response != null) {
	    			        	try{
	    			        	 JSONObject jsonObj = new JSONObject(response);

	    			        	 ticketStatusView.setText(jsonObj.getString("ConfirmTktStatus"));
	    			        	 currentStatusView.setText(jsonObj.getString("CurrentStatus"));
	    			        	 predictionView.setText(jsonObj.getString("Prediction"));
	    			        	 travelClassView.setText(jsonObj.getString("TravelClass"));
	    			        	 trainNameView.setText(prefs.getString("traincode", "").trim()+" - "+prefs.getString("trainname", "").trim());
	    			        	 trainDateView.setText(journeyDate);
	    			        	 fromView.setText(prefs.getString("fare_source_name", "").trim());
	    			        	 toView.setText(destinationName);
	    			        	 travelDateView.setText(journeyDate);    
	    			        	 
	    			        	 loadingIndicator.setVisibility(View.GONE);
	    			        	}catch(Exception e){
	    			        		serverError();
	    			        	}
		 						 
	    			        }else{
	    			        	try{
	    			        	new AlertDialog.Builder(CurrentSeatQueryResult.this)

								.setTitle(
										getResources().getString(
												R.string.server_error))
								.setMessage(
										getResources()
												.getString(
														R.string.msg_server_error))
								.setIcon(R.drawable.alert_logo)
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												finish();
											}
										})
								.setPositiveButton("Retry",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												networkconn();
											}
										}).create().show();
	    			        	}catch(Exception e){
	    			        		
	    			        	}
						
	    			        }
	    			           
	    			    }
	    			}, new Response.ErrorListener() {
	 
	    			    // Any Volley failure, such as no connection, a timeout or an error status,
	    			    // is reported as an input problem. Quota "GN" gets the msg_train_date text
	    			    // and every other quota msg_tatkal. Cancel only dismisses, leaving the
	    			    // screen open so chg_date can pick another date.
	    			    @Override
	    			    public void onErrorResponse(VolleyError error) {
	 
	    			    	try{
	    			    	
							if (quota.equals("GN")) {

								new AlertDialog.Builder(CurrentSeatQueryResult.this)

										.setTitle(getResources().getString(R.string.input_error))
										.setMessage(
												getResources().getString(R.string.msg_train_date))
										.setIcon(R.drawable.alert_logo)
										.setNegativeButton("Cancel",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();

							} else {

								new AlertDialog.Builder(CurrentSeatQueryResult.this)

										.setTitle(getResources().getString(R.string.input_error))
										.setMessage(
												getResources().getString(R.string.msg_tatkal))
										.setIcon(R.drawable.alert_logo)
										.setNegativeButton("Cancel",
												new android.content.DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();

							}
							
							loadingIndicator.setVisibility(View.GONE);
							
						} catch (Exception e) {

						}
	    			 		    			    	
	    			    }
	    			}){
	    			     
	    			};
	    			 // Replaces Volley's default policy with a 0 ms initial timeout, keeping the
	    			 // default retry count and backoff multiplier.
	    			 strReq.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	    			
	    			// Queued in AppController's shared queue under "setquery_obj_req", the tag
	    			// that lets it be cancelled.
	    			AppController.getInstance().addToRequestQueue(strReq, "setquery_obj_req");
			
		} catch (Exception e) {
			serverError();
		}

	}

	/** The server-error dialog of a query that could not be sent or read: Cancel leaves, Retry asks again. */
	void serverError() {
		// Hides the indicator first so it does not keep spinning behind the dialog.
		loadingIndicator.setVisibility(View.GONE);
		new AlertDialog.Builder(CurrentSeatQueryResult.this)
				.setTitle(getResources().getString(R.string.server_error))
				.setMessage(getResources().getString(R.string.msg_server_error))
				.setIcon(R.drawable.alert_logo)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				})
				.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						networkconn();
					}
				}).create().show();
	}

	/**
	 * Entry point for the first load, each Retry and each new date. Offline, a non-cancelable
	 * prompt appears whose Yes re-checks, repeating until connected, and whose No finishes the
	 * activity. Online, jsonstr sends the query.
	 */
	@SuppressLint("NewApi")
	public void networkconn() {
		if (!isNetworkConnected(CurrentSeatQueryResult.this)) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(CurrentSeatQueryResult.this);
			builder.setMessage(
					"Unable to reach network\n\nplease connect your device to internet?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									networkconn();

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int id) {
									finish();
								}
							});
			final AlertDialog alert = builder.create();
			alert.show();
		} else {
			jsonstr();
		}
	}

	/**
	 * Views and prefs are assigned before networkconn because jsonstr and its listeners use both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_current_seat_query_result);

		
		Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbarTop);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		
		getSupportActionBar().setTitle(getResources().getString(R.string.current_availablity));

		appContext = CurrentSeatQueryResult.this;

		trainNameView           = (TextView) findViewById(R.id.trainname);
		trainDateView           = (TextView) findViewById(R.id.traindate);
		fromView            	= (TextView) findViewById(R.id.from);
		toView                  = (TextView) findViewById(R.id.to);
		routeButton				= (ButtonRectangle) findViewById(R.id.route);
		ticketStatusView		= (TextView) findViewById(R.id.tktstatus);
		currentStatusView 		= (TextView) findViewById(R.id.currstatus);
		predictionView 			= (TextView) findViewById(R.id.prediction);
		travelClassView			= (TextView) findViewById(R.id.travelclass);
		travelDateView			= (TextView) findViewById(R.id.traveldate);
		loadingIndicator		= (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
		
		prefs = getSharedPreferences("mobi.almenex.livetrainlocation.tool",
				Context.MODE_PRIVATE);
		
		// "day" and "month" must hold integers: an empty or missing value makes parseInt throw and
		// onCreate fail. Values below 10 get a leading zero, so "5" becomes "05".
		int day = Integer.parseInt(prefs.getString("day", ""));
		
		if(day < 10){
			travelDay = "0"+prefs.getString("day", "");
		}else{
			travelDay = prefs.getString("day", "");
		}
		
		int month = Integer.parseInt(prefs.getString("month", ""));

		if(month < 10){
			travelMonth = "0"+prefs.getString("month", "");
		}else{
			travelMonth = prefs.getString("month", "");
		}
		
	    // The year is only trimmed, not padded.
	    travelYear = prefs.getString("year", "").trim(); 
		
		networkconn();
	}
 
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stores "traincode" as name, '-' and the number left after stripping the old value through
	 * its last '-'. Name "Express" and code "X-12345" give "Express-12345", which jsonstr strips
	 * back to "12345". commit() writes synchronously, so the value is saved before the next
	 * activity starts.
	 */
	public void route_data(View view) {
		Intent myIntent = new Intent(CurrentSeatQueryResult.this,
				RouteResult.class);
		prefs.edit()
				.putString(
						"traincode",
						(prefs.getString("trainname", "").trim() + "-" + prefs
								.getString("traincode", "").trim().replaceAll(".*-", ""))).commit();
		startActivity(myIntent);
	}
}
