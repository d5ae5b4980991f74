/*
 * Shows a train's route schedule and the days it runs. onCreate binds the views, then networkconn
 * either asks the user to connect or starts ProgressAsyncTask. That task shows the spinner and, in
 * onPostExecute, loadSchedule reads the stored train label from shared preferences, splits it into
 * a name and a number, and queues a Volley GET. The response listener fills runningDays and
 * scheduleRows, tints the matching weekday views and installs a fresh Timetable_adaptor on the
 * recycler. Parse or network failures hide the spinner and offer Retry, which runs networkconn
 * again. The Live Status button reads the same trainNumber field to open LiveStatusResult1.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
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

public class TimeTable  extends BaseActivity {

	TextView trainNameView;
	String trainNumber="";
	/**
	 * Filled from the weekday tokens of each response. It is cleared at the start of every
	 * response, so a retry does not add duplicates.
	 */
	ArrayList<String> runningDays=new ArrayList<String>();
	String trainName="";
	TextView mondayView;
	TextView tuesdayView;
	TextView wednesdayView;
	TextView thursdayView;
	TextView fridayView;
	TextView saturdayView;
	TextView sundayView;
	TextView liveStatusButton;
	private RecyclerView mRecyclerView;
	Element scheduleElement=null;

	/**
	 * Created once in onCreate and shared by reference with every adapter built in the response
	 * handler.
	 */
	List<HashMap<String, String>> scheduleRows;
	
	AVLoadingIndicatorView progressIndicator;
	
	 private LinearLayoutManager getLinearLayoutManager() {
	        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
	    }
	 
	
	SharedPreferences prefs;

	String errorText=null;
	
	
	
		/**
		 * Returns true only when the mobile or Wi-Fi network reports connected. Any other
		 * transport, a null context or a missing connectivity service gives false.
		 */
		public  static final boolean isNetworkConnected(Context context)
		{
		     if(context==null) return false;
		     ConnectivityManager connectivityManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		     if (connectivityManager == null) return false;
		     NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		     NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		     if((mobile!=null&&mobile.isConnected())||(wifi!=null&&wifi.isConnected())) 
		          return true;
		     return false;
		}

	
	    /**
	     * Entry point for every load, called from onCreate and from both Retry buttons. When
	     * offline it shows a dialog that cannot be cancelled. Yes repeats this check, so the
	     * dialog comes back while still offline, and No closes the activity.
	     */
	    public void networkconn()
	    {
	        if (!isNetworkConnected(TimeTable.this)) {
	            AlertDialog.Builder alert = new AlertDialog.Builder(TimeTable.this);
	            alert.setMessage("Unable to reach network" + "\n\n" + "please connect your device to internet?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    networkconn();
	                }
	            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int id) {
	                    finish();
	                }
	            });
	            alert.create().show();
	       }
	        else {
	           // On API 11 and above the task goes to the thread pool executor, so it does not
	           // wait behind other AsyncTasks on the serial executor.
	           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	               new ProgressAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
	           }
	           else {
	              new ProgressAsyncTask().execute();
	           }
	        }
	    }
	    
	    
	    /**
	     * computeInBackground returns null, so the fetch itself starts on the main thread in
	     * onPostExecute. There, loadSchedule queues an asynchronous Volley request.
	     */
	    public class ProgressAsyncTask extends AsyncTask<String, Integer, String>
	    {
	    
	       @SuppressLint("WrongConstant")
			@Override
	       protected void onPreExecute() {
	           super.onPreExecute();
	           // The spinner stays visible until the response handler, the error handler or the
	           // outer catch in loadSchedule hides it.
	           progressIndicator.setVisibility(View.VISIBLE);
	       }
	    
	       @Override
	       protected String doInBackground(String... params) {
	            return computeInBackground(params);
	       }  // end of doInBackground
	    
	       protected String computeInBackground(String... params) {
	           return null;
	       }
	    
	       @Override
	       protected void onPostExecute(String result) {
	            loadSchedule(result);
	       } 
	    
	       /**
	        * Fixed at true, so the first of the two base URLs is the one used.
	        */
	       boolean useMirrorApi = true;
	       @SuppressLint("WrongConstant")
		protected void loadSchedule(String result)
		{
			try{
			// stored value holds the train name and number separated by the last '-'
			trainNumber=prefs.getString("traincode", "-12963");
			// For example, "Some Express-12345" gives the name "Some Express" and the number
			// "12345", while the default gives an empty name and "12963". A label with no '-'
			// makes lastIndexOf return -1, so substring throws and the outer catch only hides the
			// spinner.
			trainName=trainNumber.substring(0, trainNumber.lastIndexOf("-")).trim();
			
			System.out.println("ABC:: :: nameTrain:: "+trainName);
			
			trainNumber=trainNumber.substring(trainNumber.lastIndexOf("-")+1, trainNumber.length()).trim();
			
			AppController instance = AppController.getInstance();
			String url;
			if(useMirrorApi)
			    url ="http://schedule-api.example/api/newtrainschedule?trainNum="+trainNumber;
			else
			    url ="http://api.indianrails.in/newtrainschedule?trainNum="+trainNumber;
			
			
			// Initialize a new StringRequest
			StringRequest stringRequest = new StringRequest(
					Request.Method.GET,
					url,
					new Response.Listener<String>() {
						@SuppressLint("WrongConstant")
						@Override
						public void onResponse(String response) {
						    try {
						        JSONObject scheduleJson = new JSONObject(response);
						        runningDays.clear();
						        scheduleRows.clear();
						        // Expects text such as "Runs On: MON WED FRI", where the part
						        // after ": " is split on spaces into tokens. Without ": ",
						        // parts[1] throws and control goes to the catch below, which shows
						        // the retry dialog.
						        String daysRunning = scheduleJson.getString("daysRunning");
						        String[] parts = daysRunning.split(": ");
						        String[] days = parts[1].split(" ");
						        
						        for(int i=0;i<days.length;i++)
						        {
						            runningDays.add(days[i].trim());
						            System.out.println("ABC:: :: data:::"+runningDays.get(i));
						        }
						        System.out.println("ABC:: :: data.size(background)::: "+ runningDays.size());
						        
						        
						        // Each element must carry all seven fields read below. getString
						        // throws on a missing one, which stops the parse before the new
						        // adapter is set.
						        JSONArray scheduleArray = scheduleJson.getJSONArray("scheduleData");
						            
						        
						        
						        for (int i = 0; i < scheduleArray.length(); ++i) {
					                JSONObject rec = scheduleArray.getJSONObject(i);
					                HashMap<String, String> map = new HashMap<String, String>();
					                map.put("station", rec.getString("stationName"));
					                map.put("arrival", rec.getString("arrivalTime"));
					                map.put("departure", rec.getString("departureTime"));
					                map.put("distance", rec.getString("distance"));
					                // The value stored under "halt" comes from the avgDelay field,
					                // and that is the key the adapter shows in its halt column.
					                map.put("halt", rec.getString("avgDelay"));
					                map.put("platform", rec.getString("platform"));
					                map.put("day", rec.getString("day"));
					                scheduleRows.add(map);
					            }
						        
						        // An empty name, as from the default preference value, leaves the
						        // view's existing text in place.
						        if(!trainName.equals(""))
						            trainNameView.setText(trainName);
						        
						        
						        // The button is revealed only after the response has parsed, so by
						        // then trainNumber holds the parsed number.
						        liveStatusButton.setVisibility(TextView.VISIBLE);
						        System.out.println("ABC:: :: data.size(post)::: "+ runningDays.size());

						        // Only tokens that match a weekday abbreviation, ignoring case,
						        // tint a view, and any other token is skipped. For "MON WED FRI"
						        // the Monday, Wednesday and Friday views turn green.
						        for(int i=0;i<runningDays.size();i++)
						        {
						            if(runningDays.get(i).equalsIgnoreCase("MON")){
						                mondayView.setBackgroundResource(R.drawable.ovel_green);
						            }
						            else if(runningDays.get(i).equalsIgnoreCase("TUE"))
						            {
						                tuesdayView.setBackgroundResource(R.drawable.ovel_green);
						            }
						            else if(runningDays.get(i).equalsIgnoreCase("WED"))
						            {
						                wednesdayView.setBackgroundResource(R.drawable.ovel_green);
						            }
						            else if(runningDays.get(i).equalsIgnoreCase("THU"))
						            {
						                thursdayView.setBackgroundResource(R.drawable.ovel_green);
						            }
						            else if(runningDays.get(i).equalsIgnoreCase("FRI"))
						            {
						                fridayView.setBackgroundResource(R.drawable.ovel_green);
						            }
						            else if(runningDays.get(i).equalsIgnoreCase("SAT"))
						            {
						                saturdayView.setBackgroundResource(R.drawable.ovel_green);
						            }
						            else if(runningDays.get(i).equalsIgnoreCase("SUN"))
						            {
						                sundayView.setBackgroundResource(R.drawable.ovel_green);
						            }
						        }
						            
						        
						        
						        // A new adapter is built on each successful response, and it holds
						        // the same scheduleRows list rather than a copy.
						        Timetable_adaptor timetable_adaptor=new Timetable_adaptor(TimeTable.this, scheduleRows);
						        Log.i("BEFORE", "<<------------- Before SetAdapter-------------->>");
								mRecyclerView.setAdapter(timetable_adaptor);
								Log.i("AFTER", "<<------------- After SetAdapter-------------->>");

						        progressIndicator.setVisibility(View.GONE);
						    } catch (Exception e) {

						        // Showing the dialog has its own try, so an exception while
						        // building or showing it is swallowed after the spinner is hidden.
						        try {
						            progressIndicator.setVisibility(View.GONE);
						            final android.app.AlertDialog.Builder tryAgain = new android.app.AlertDialog.Builder(TimeTable.this);
						            tryAgain.setTitle(getResources().getString(R.string.server_error))
						                    .setMessage(getResources().getString(R.string.msg_server_error))
						                    .setIcon(R.drawable.alert_logo)
						                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						                        public void onClick(DialogInterface dialog, int which) {
						                            finish();
						                        }
						                    })
						                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						                        public void onClick(DialogInterface dialog, int id) {
						                            // Retry starts over from the connectivity check,
						                            // which runs a new task and a new request.
						                            networkconn();
						                        }
						                    }).create().show();
						        } catch (Exception ignored) {
						        }
						    }

						}

						
					},
					new Response.ErrorListener() {
						// Network and HTTP failures arrive here and get the same Cancel/Retry
						// dialog as a parse failure.
						@SuppressLint("WrongConstant")
						@Override
						public void onErrorResponse(VolleyError error)
						{
		                    try {
		                        progressIndicator.setVisibility(View.GONE);
		                        final android.app.AlertDialog.Builder tryAgain = new android.app.AlertDialog.Builder(TimeTable.this);
		                        tryAgain.setTitle(getResources().getString(R.string.server_error))
		                                .setMessage(getResources().getString(R.string.msg_server_error))
		                                .setIcon(R.drawable.alert_logo)
		                                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
		                                    public void onClick(DialogInterface dialog, int which) {
		                                        finish();
		                                    }
		                                })
		                                .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
		                                    public void onClick(DialogInterface dialog, int id) {
		                                        networkconn();
		                                    }
		                                }).create().show();
		                    }catch (Exception e) { }
		                }
					}
							);

					// Add StringRequest to the RequestQueue
					instance.addToRequestQueue(stringRequest,"cancelled_obj_req");

			
				}
			catch(Exception e)
			{
				// Reached only by failures before the request is queued, such as a stored label
				// that cannot be split. No dialog is shown for these.
				progressIndicator.setVisibility(View.GONE);
			}
		
		}

	} // end of ProgressAsyncTask

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timetable);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.route_details));

        // The same preference file the adapter opens. Its "traincode" entry selects which train
        // gets loaded.
        prefs = getSharedPreferences("mobi.almenex.livetrainlocation.tool", MODE_PRIVATE);
		
		trainNameView = findViewById(R.id.trainname);
		mondayView = findViewById(R.id.mon);
		tuesdayView = findViewById(R.id.tue);
		wednesdayView = findViewById(R.id.wed);
		thursdayView = findViewById(R.id.thu);
		fridayView = findViewById(R.id.fri);
		saturdayView = findViewById(R.id.sat);
		sundayView = findViewById(R.id.sun);
		liveStatusButton = findViewById(R.id.Live_Status);
		liveStatusButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TimeTable.this,
						LiveStatusResult1.class);
				// Sends the number parsed in loadSchedule under the "src" extra.
				intent.putExtra("src", trainNumber);
				startActivity(intent);
			}
		});
		
		TimeTable.this.mRecyclerView = ((RecyclerView) findViewById(R.id.list));
        TimeTable.this.mRecyclerView.setLayoutManager(getLinearLayoutManager());
	     
        progressIndicator=(AVLoadingIndicatorView)findViewById(R.id.progressBar1);

        scheduleRows = new ArrayList<HashMap<String, String>>();
		    
		   // Called last because onPreExecute and loadSchedule use progressIndicator, prefs,
		   // scheduleRows and the recycler, all set up above.
		   networkconn();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	}
