/*
 * Fetches a train's schedule by posting the train name from the launching intent's "trainname"
 * extra to a railway enquiry form. It parses the result table into row maps and lists them with
 * RouteScheduleListData. onCreate wires the views and calls networkconn, which either asks the
 * user to connect or starts ProgressAsyncTask. The task shows the loading indicator, downloads and
 * parses on a background thread into the shared entries list, and then, on the UI thread, shows
 * either the list or an error dialog. Both dialogs lead back to networkconn for a retry or finish
 * the activity.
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

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RouteScheduleResult extends BaseActivity {

	LinearLayout contentLayout;
	ListView listView;
	AVLoadingIndicatorView progressIndicator;

	SharedPreferences prefs;

	/**
	 * Parsed rows, each with the "stationname", "from" and "to" keys. The background task appends
	 * to this list and never clears it, so a retry adds to any rows an earlier run left.
	 */
	List<HashMap<String, String>> entries;

	/**
	 * The first matching schedule table in the response, assigned from the background thread.
	 */
	Element scheduleTable;

	/**
	 * Returns true when either the mobile or the Wi-Fi network reports connected, and false
	 * otherwise. Only these two network types are checked, and a null context or a missing
	 * connectivity service also gives false.
	 */
	public static final boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			return false;
		} else {
			final NetworkInfo mobileNwInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			final NetworkInfo wifiNwInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (mobileNwInfo != null && mobileNwInfo.isConnected()
					|| wifiNwInfo != null && wifiNwInfo.isConnected()) {
				return true;
			} else {
				return false;
			}
		}
	}

	@SuppressLint("NewApi")
	public void networkconn()
	{
		// When offline, the dialog cannot be dismissed with back or an outside tap. "Yes" runs
		// this check again and shows a fresh dialog if still offline, and "No" closes the
		// activity.
		if(!isNetworkConnected(this))
		{
			 final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		        alert.setMessage("Unable to reach network\n\nplease connect your device to internet?").setCancelable(false)
		            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, final int id) {
		                	networkconn();
		                }
		            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
						public void onClick(DialogInterface dialog, int which) {
								finish();
							}
		               
		            });
		        alert.create().show();
			
		}
		else
		{
			// From Honeycomb on, the thread-pool executor lets this task run alongside other
			// AsyncTasks instead of queuing on the serial default executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ProgressAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				
			} else {
				new ProgressAsyncTask().execute();
			}
			
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trainschedule);
		 Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	        setSupportActionBar(toolbar);
	        final ActionBar ab = getSupportActionBar();
	        ab.setDisplayHomeAsUpEnabled(true);
	        ab.setDisplayShowTitleEnabled(true);
	        getSupportActionBar().setTitle(getResources().getString(R.string.route_details));

		contentLayout = (LinearLayout) findViewById(R.id.ll1);
		listView = (ListView) findViewById(R.id.list);
		progressIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);

		prefs = getSharedPreferences("mobi.almenex.livetrainlocation.tool", MODE_PRIVATE);
		// The list must exist before networkconn starts the task that appends to it.
		entries = new ArrayList<HashMap<String, String>>();

		networkconn();//central method
	}

	public class ProgressAsyncTask extends AsyncTask<String, Integer, String> {

		/**
		 * Set on any fetch or parse failure, and read in showResult to choose between the error
		 * dialog and the list.
		 */
		boolean hasError = false;

		protected String fetchSchedule(String... params) {
			Document doc = null;
			try {
				// Posts the form with desktop-browser headers and waits up to 15 seconds. Any
				// failure is swallowed here and leaves doc null.
				doc = Jsoup
						.connect("http://www.indianrail.gov.in/cgi_bin/inet_trnnum_cgi.cgi")
						.header("Host", "www.indianrail.gov.in")
						.header("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.2) Gecko/2008070208 Firefox/13.0.1")
						.header("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
						.header("Accept-Language", "en-us,en;q=0.5")
						.header("Accept-Encoding", "gzip, deflate")
						.header("Connection", "keep-alive")
						.header("Content-Type", "application/x-www-form-urlencoded")
						.referrer("http://www.indianrail.gov.in/train_Schedule.html")
						.timeout(15000)
						.data("lccp_trnname", getIntent().getStringExtra("trainname"))
						.data("getIt", "Get Schedule")
						.post();
			} catch (Exception e) {
			}
			try {
				// If the post failed, doc is null and this line throws, which the catch below
				// turns into hasError. A page with no such table also throws here, from get(0).
				RouteScheduleResult.this.scheduleTable = doc.select("table.table_border_both").get(0);

				if (RouteScheduleResult.this.scheduleTable == null) {
					this.hasError = true;
				} else {

					Elements rows = RouteScheduleResult.this.scheduleTable.select("tr");
					Iterator<Element> rowIterator = rows.iterator();
					int rowCount = 0;

					while (rowIterator.hasNext()) {
						Elements cols = rowIterator.next().select("td");
						Iterator<Element> colIterator = cols.iterator();

						// the first two rows are table headers
						if (rowCount < 2) {
							rowCount++;
						} else {
							// Cells are read by position. Cells 0 and 1 form "stationname", cell 3
							// then cell 2 form "from", cell 5 then cell 4 form "to", and any later
							// cells are skipped. For the cells "101", "Alpha Town", "10:05", "1",
							// "10:10", "2" this gives "101 Alpha Town", "1 10:05" and "2 10:10". A
							// row with fewer cells gives a map without the later keys.
							HashMap<String, String> map = new HashMap<String, String>();
							int colCount = 0;

							String fromTime = null, trainNumber = null, toTime = null;

							while (colIterator.hasNext()) {
								Element cell = colIterator.next();
								switch (colCount) {
								case 0:
									trainNumber = cell.text();
									colCount++;
									break;
								case 1:
									map.put("stationname", trainNumber + " "	+ cell.text());
									colCount++;
									break;
								case 2:
									fromTime = cell.text();
									colCount++;
									break;
								case 3:
									map.put("from", cell.text() + " " + fromTime);
									colCount++;
									break;
								case 4:
									toTime = cell.text();
									colCount++;
									break;
								case 5:
									map.put("to", cell.text() + " " + toTime);
									colCount++;
									break;
								default:
									colCount++;
									break;
								}
							}
							// Every data row adds one map, including an empty one for a row
							// without td cells.
							RouteScheduleResult.this.entries.add(map);// for actual display in text view
						

						}
					}
				}
			} catch (Exception e) {
				this.hasError = true;
			}

			return null;
		}

		@SuppressLint("WrongConstant")
        protected void showResult(String result) {
			super.onPostExecute(result);
			try {
				// The error dialog offers Cancel, which finishes the activity, and Retry, which
				// checks the network again and starts a new task.
				if (this.hasError) {
					new AlertDialog.Builder(RouteScheduleResult.this)
							.setTitle(getResources().getString(R.string.server_error))
							.setMessage(getResources().getString(R.string.msg_server_error))
							.setIcon(R.drawable.alert_logo)
							.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								finish();
								}
							})
							.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								networkconn();
								}
							}).create()
							.show();
				} else {
					// The adapter reads the same entries list the task filled.
					final RouteScheduleListData  adapter=new RouteScheduleListData(RouteScheduleResult.this,entries);
					
					
					Log.i("BEFORE", "<<------------- Before SetAdapter-------------->>");
					RouteScheduleResult.this.listView.setAdapter(adapter);
					Log.i("AFTER", "<<------------- After SetAdapter-------------->>");
				}
				// The indicator is hidden after either outcome, and any exception in this block is
				// swallowed.
				RouteScheduleResult.this.progressIndicator.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// Network access and parsing run here, off the UI thread.
			return fetchSchedule(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}

		@Override
		@SuppressLint("WrongConstant")
        protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before doInBackground starts, and hidden again in showResult.
			RouteScheduleResult.this.progressIndicator.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * These lifecycle overrides only pass through to the superclass.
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
