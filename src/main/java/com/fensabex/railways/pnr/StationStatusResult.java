/*
 * Shows a live train schedule for one station. onCreate reads the station string from the
 * launching Intent and calls networkconn, which either calls jsondata or shows an offline dialog.
 * jsondata sends a Volley GET and parses the reply into the shared schedule list of string maps,
 * which ListData renders one row per train. Both the parse-failure path and the network-error path
 * show a dialog: Retry goes back through networkconn and Cancel finishes the activity. Tapping a
 * row's route area stores a train code in shared preferences and opens RouteResult.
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
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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

/**
 * onCreate, the Volley callbacks and the adapter all share these fields. schedule must be created
 * before networkconn runs, because the response handler clears and refills it.
 */
public class StationStatusResult extends BaseActivity{
	ListView listView;
	TextView titleView;
	LinearLayout routeLayout;
	/**
	 * sourceStation is the "src" extra from the Intent, and titleString is overwritten by each
	 * successful response.
	 */
	String sourceStation,titleString;
	AVLoadingIndicatorView loadingIndicator;
	/**
	 * Each map holds five keys (trainNumber, scheduledTime, delay, estimatedTime, platformNo),
	 * copied as strings from one element of scheduleData.
	 */
	List<HashMap<String,String>> schedule;
	SharedPreferences preferences;
	private StringRequest stringRequest;
	/**
	 * Only the mobile and Wi-Fi types are checked. A null context, a missing ConnectivityManager
	 * or a null NetworkInfo for a type counts as not connected.
	 */
	public static final boolean isNetworkConnected(Context context) {
	    if (context == null) {
	        return false;
	    }
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.
	            getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivityManager == null) {
	        return false;
	    }
	    NetworkInfo mobileNetworkInfo = connectivityManager
	            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    NetworkInfo wifiNetworkInfo = connectivityManager
	            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    return (mobileNetworkInfo != null && mobileNetworkInfo.isConnected())
	            || (wifiNetworkInfo != null && wifiNetworkInfo.isConnected());
	}
	
	@SuppressLint("WrongConstant")
	private void jsondata()
	{
		// The station code is the text starting two characters after the first dash. For example,
		// in "ABC - XYZ" the dash is at index 4, so the substring starts at 6 and gives "XYZ".
		// With no dash, indexOf returns -1 and only the first character is dropped.
		String url="http://api.indianrails.in/livestation?station="+sourceStation.substring(sourceStation.indexOf("-")+2, sourceStation.length()).trim();
		System.out.println("HAHAHA: url:::::::::::::::::::::::::::"+url);
		// The indicator stays visible until the success path or one of the two error dialogs hides
		// it.
		loadingIndicator.setVisibility(View.VISIBLE);
		stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>(){
		      @SuppressLint("WrongConstant")
				@Override
		      	public void onResponse(String response) {
		    	  try{
		    		  System.out.println("HAHAHA: response:::::::::::::::::::::::::::"+response);
	    			// A missing key or malformed JSON throws into the catch below. The list's
	    			// adapter is replaced only after every row has parsed, so a partly read
	    			// response is not shown.
	    			JSONObject jsonobj = new JSONObject(response);
	    			titleString=jsonobj.getString("titleString");
	    			titleView.setText(titleString);
	    			JSONArray jsonarray=jsonobj.getJSONArray("scheduleData");
	    			// Clearing first stops a retry from appending to rows left over from an
	    			// earlier response.
	    			schedule.clear();
	    			for (int i = 0; i < jsonarray.length(); i++) {
	    	    		HashMap<String, String> row=new HashMap<String, String>();
	    	    		JSONObject train=jsonarray.getJSONObject(i);
	    	    		row.put("trainNumber", train.getString("trainNumber"));
	    	    		row.put("scheduledTime", train.getString("scheduledTime"));
	    	    		row.put("delay", train.getString("delay"));
	    	    		row.put("estimatedTime", train.getString("estimatedTime"));
	    	    		row.put("platformNo", train.getString("platformNo"));
	    	    		schedule.add(row);
	    	    	}
	    			// A new adapter is built over the same list on each success, and setAdapter
	    			// makes the ListView redraw from it.
	    			ListData adapter=new ListData(StationStatusResult.this, schedule);
	    			listView.setAdapter(adapter);
	    			adapter.notifyDataSetChanged();
	    			loadingIndicator.setVisibility(View.GONE);
					
		    	 }catch (Exception e) {
					System.out.println("HAHAHA--: catch1:::::::::::::::::::::::::::"+e.getMessage());
					// The dialog offers the same choices as the network-error listener. Any
					// exception while building or showing it is swallowed, so the indicator may
					// stay visible.
					try{
						 new AlertDialog.Builder(StationStatusResult.this)
						 .setTitle(getResources().getString(R.string.server_error))
						 .setMessage(getResources().getString(R.string.msg_server_error))
						 .setIcon(R.drawable.alert_logo)
						 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							 			public void onClick(DialogInterface dialog, int which) {
							 				finish();
							 		}})
						 .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int which) {
								 networkconn();
								 
							 }})
						 .create()
						 .show();
					loadingIndicator.setVisibility(View.GONE);
					 }catch (Exception e2) {
					}
				 }
		      }
		    }, new Response.ErrorListener(){
		      @SuppressLint("WrongConstant")
			@Override
		      public void onErrorResponse(VolleyError error) {
		    	  try{
			    	  // Volley transport or HTTP failures land here rather than in the parse
			    	  // catch. Retry re-enters networkconn, so connectivity is rechecked before a
			    	  // new request.
			    	  new AlertDialog.Builder(StationStatusResult.this)
						 .setTitle(getResources().getString(R.string.server_error))
						 .setMessage(getResources().getString(R.string.msg_server_error))
						 .setIcon(R.drawable.alert_logo)
						 .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							 			public void onClick(DialogInterface dialog, int which) {
							 				finish();
							 		}})
						 .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int which) {
								 networkconn();
								 
							 }})
						 .create()
						 .show();
			    	  loadingIndicator.setVisibility(View.GONE);
		    	  }catch (Exception e2) {
		    		  
		    	  }
			  }
		    });
		// Adding String request to request queue
		    AppController.getInstance().addToRequestQueue(stringRequest, "cancelled_obj_req");
	}
	@SuppressLint("NewApi")
	public void networkconn()
	{
		// Each Yes calls networkconn again, so the dialog reappears until a connection is found or
		// No finishes the activity. Because setCancelable(false) is set, Back cannot dismiss it.
		if (isNetworkConnected(this)) {
		
			jsondata();
		} else {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			alertDialog
					.setMessage(
							"Unable to reach network\n\nplease connect your device to internet?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									networkconn();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();
								}
							});

			AlertDialog alert = alertDialog.create();
			alert.show();
		}
	}
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.listview);
		// Setting the status bar colour needs API 21, so older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		{
		    Window window = getWindow();
		    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
		}
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.live_station_result));
		loadingIndicator = (AVLoadingIndicatorView)findViewById(R.id.progressBar1);
		titleView = (TextView) findViewById(R.id.title);
		listView=(ListView) findViewById(R.id.list);
		// Any exception during setup is swallowed, which leaves the screen empty and sends no
		// request.
		try{
			sourceStation=getIntent().getStringExtra("src");
			System.out.println("src_name::: "+sourceStation);
			// This is the same preferences file that ListData writes traincode into.
			preferences = getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
			schedule=new ArrayList<HashMap<String,String>>();
			networkconn();
		}catch (Exception e) {
		}
		
	}
	
    @Override
    protected void onStart() {
    	super.onStart();
    }
    @Override
    protected void onStop() {
    	super.onStop();
    }
    @Override
    protected void onPause() {
    	super.onPause();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancelling the last request stops Volley from delivering its callbacks after the
    	// activity is destroyed.
    	if (stringRequest != null)
    		stringRequest.cancel();
    }
    /**
     * Binds the schedule list to stationstatus_row views. getItem and getItemId both return the
     * position, not the row map.
     */
    public class ListData extends BaseAdapter {
    	 Context context;
    	 List<HashMap<String,String>> schedule;
    	 SharedPreferences preferences;
    	 LayoutInflater inflater;
    	
    	 public ListData(Context context,List<HashMap<String, String>> schedule) {
 			try {
 				this.schedule=schedule;
 				this.context = context;
 				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 				preferences = this.context.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 		}

 		
 		 public int getCount() {
 			 return schedule.size();
 		 }
 			
 		 public Object getItem(int position) {
 				return position;
 			}
 			
 		 public long getItemId(int position) {
 				return position;
 			}
 		 /**
 		  * Recycled views skip inflation, but the click listener is attached again on every bind,
 		  * so it always holds the current position i. The activity's routeLayout field is
 		  * overwritten by each bound row.
 		  */
 		 public View getView(final int i, View view, ViewGroup parent) {
 				
 				if (view == null) {
 					try {
 						view = inflater.inflate(R.layout.stationstatus_row, null);
 					} catch (Exception e) {
 						e.printStackTrace();

 					}
 				}
 				TextView trainNumber= (TextView) view.findViewById(R.id.trainNumber);
 				TextView scheduledTime=(TextView) view.findViewById(R.id.scheduledTime);
 				TextView delay=(TextView) view.findViewById(R.id.delay);
 				TextView estimatedTime=(TextView) view.findViewById(R.id.estimatedTime);
 				TextView platformNo=(TextView) view.findViewById(R.id.platformNo);
 				routeLayout=(LinearLayout) view.findViewById(R.id.route);
 				routeLayout.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						Intent route =new Intent(context,RouteResult.class);
 						// trainNumber is split at its first space: the part before is the number
 						// and the part after is the name. For example, "12345 Some Express" gives
 						// number "12345" and name "Some Express", stored as "Some Express-12345".
 						// A value with no space makes substring throw.
 						String number=schedule.get(i).get("trainNumber").substring(0, schedule.get(i).get("trainNumber").indexOf(" ")).trim();
 						String name=schedule.get(i).get("trainNumber").substring(schedule.get(i).get("trainNumber").indexOf(" "),schedule.get(i).get("trainNumber").length()).trim();
 						// commit writes synchronously, so the value is already stored before
 						// RouteResult starts.
 						preferences.edit().putString("traincode", name+"-"+number).commit();
 						System.out.println("train;;;;;;;;;;;;;;"+name+"-"+number);
 						context.startActivity(route);
 					}
 				});
 				trainNumber.setText(schedule.get(i).get("trainNumber"));
 				scheduledTime.setText(schedule.get(i).get("scheduledTime"));
 				delay.setText(schedule.get(i).get("delay"));
 				estimatedTime.setText(schedule.get(i).get("estimatedTime"));
				platformNo.setText(schedule.get(i).get("platformNo"));
 				return view;
 		 }
    }
}
