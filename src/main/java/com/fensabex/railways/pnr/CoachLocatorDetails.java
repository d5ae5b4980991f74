/*
 * Shows the coach order of one train. onCreate takes a train number and name from the launching
 * intent and calls networkconn, which checks for a mobile or Wi-Fi connection before starting
 * CoachDetailsTask. That task shows a progress dialog and then, on the main thread, queues a
 * Volley GET whose reply supplies the first and last station names and a coach-position string
 * that becomes the rows of a list adapter. Every failure (offline, request error, unreadable or
 * empty reply) ends in a dialog whose retry goes back through networkconn. The request tag is
 * shared with onDestroy, which cancels a pending request when the screen closes.
 */
package com.fensabex.railways.pnr;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoachLocatorDetails extends BaseActivity {

	/**
	 * Created in onCreate before networkconn runs; hideDialog and showDialog both dereference it.
	 */
	private ProgressDialog pDialog;
	TextView titleView, fromView, toView;
	ListView coachListView;
	/**
	 * Overwritten in onCreate from the "coach_no" and "coach_name" extras, so an absent extra
	 * leaves null here rather than the "null" text; coachNo feeds the request URL and the toolbar
	 * title.
	 */
	String coachName = "null",coachNo= "null";
	
	/**
	 * Dismisses only while showing, so any failure path can call it without knowing whether an
	 * earlier path already hid the dialog.
	 */
	private void hideDialog() {
		if (pDialog.isShowing())
			pDialog.dismiss();
	}
	
	/**
	 * True only when the mobile or the Wi-Fi NetworkInfo reports connected; a null context, a
	 * missing ConnectivityManager or any other transport gives false.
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
	
	private void showDialog() {
		if (!pDialog.isShowing())
			pDialog.show();
	}
	
	/**
	 * Entry point for the first load and every Retry. Offline, a non-cancelable prompt appears
	 * whose Yes re-runs this check, repeating until a connection exists, and whose No finishes the
	 * activity. Online, a fresh CoachDetailsTask starts, on the thread-pool executor where the API
	 * allows it, so each attempt begins with an empty coachPositions list.
	 */
	public void networkconn() {
		if (!isNetworkConnected(this)) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
			// Execute Async task
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new CoachDetailsTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, "");
			else
				new CoachDetailsTask().execute();
		}

	}

	/**
	 * Extras, views and pDialog are all set before networkconn because the task's callbacks use
	 * every one of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coach_locator_details);
		
		coachNo = getIntent().getStringExtra("coach_no");
		coachName = getIntent().getStringExtra("coach_name");
		
		Toolbar toolbarTop = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbarTop);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		
		getSupportActionBar().setTitle(coachNo);

		pDialog = new ProgressDialog(this);
		 
		titleView       = (TextView) findViewById(R.id.coach_title);
		fromView        = (TextView) findViewById(R.id.coach_from);
		toView       	= (TextView) findViewById(R.id.coach_to);
		coachListView  = (ListView) findViewById(R.id.coach_list_view);
		
		networkconn();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same tag showResult queues with, so a reply still in flight is not delivered to
		// this closed activity.
		AppController.getInstance().getRequestQueue().cancelAll("cancelled_obj_req");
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
	
	/**
	 * Uses AsyncTask only for its main-thread callbacks: doInBackground hands null to
	 * onPostExecute, where the real request is queued with Volley. Its fields hold the derived
	 * title and the stations and positions of one attempt.
	 */
	private class CoachDetailsTask extends
			AsyncTask<String, Integer, String> {
		
		ArrayList<String> coachPositions = new ArrayList<String>();
		/**
		 * This coachName shadows the activity's field; onPreExecute derives it and the response
		 * handler displays it.
		 */
		String coachName = "", sourceStation = "", destinationStation = "";
		
		@Override
		protected String doInBackground(final String... params) {
			return runInBackground(params);
		}
		
		protected String runInBackground(final String... args) {
			
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			showResult(result);
		}

		/**
		 * Runs on the main thread, so the Volley listeners below also run there and may touch
		 * views directly.
		 */
		protected void showResult(final String result) {
			
			super.onPostExecute(result);
			
			try {
				// JSON Object data url// Load JSON Array from URL
				String CoachUrl = "http://newsatrainschedule.appspot.com/api/newtrainschedule?trainNum="+coachNo;
				
				StringRequest strReq = new StringRequest(Request.Method.GET,
						CoachUrl, new Response.Listener<String>() {
	
							@Override
							public void onResponse(String response) {
								
								try {
									JSONObject jsonObj = new JSONObject(response);

									
										// Only entry 0 (source) and the final entry (destination)
										// are read, with non-ASCII characters stripped. With a
										// single entry only the i == 0 branch runs, so the
										// destination stays empty; a missing key throws into the
										// catch below.
										JSONArray jsonArray =  jsonObj.getJSONArray("scheduleData");
										
										for(int i=0;i<jsonArray.length();i++){
											
											if(i == 0){
												
												JSONObject jsonTempObj = jsonArray.getJSONObject(i);
												
												sourceStation = jsonTempObj.getString("stationName").replaceAll("[^\\p{ASCII}]", "");
												
											}else if(i == jsonArray.length() - 1){
												
												JSONObject jsonTempObj = jsonArray.getJSONObject(i);
												
												destinationStation = jsonTempObj.getString("stationName").replaceAll("[^\\p{ASCII}]", "");
												
											}
											
										}
										
										// Each non-ASCII character becomes a space and the text is
										// cut at runs of exactly three spaces: "X" plus three such
										// characters plus "Y" gives "X" and "Y", while a six-space
										// gap also yields an empty piece, which the loop drops.
										String[] tempCoachPositions = jsonObj.getString("coachPosition").replaceAll("[^\\p{ASCII}]"," ").split("   ");
										
										for(int i=0;i<tempCoachPositions.length;i++){
											if(tempCoachPositions[i].isEmpty() == false || tempCoachPositions[i].equals("") == false){
												coachPositions.add(tempCoachPositions[i]);
											}
										}
										
										titleView.setText(coachName.trim());
										fromView.setText(sourceStation.trim());
										toView.setText(destinationStation.trim());
										
										// An empty position list is handled like a server error:
										// Retry calls networkconn, Cancel finishes the activity.
										if(coachPositions.size() > 0){
											CoachLocationCustomAdapter coachAdapter = new CoachLocationCustomAdapter(CoachLocatorDetails.this, coachPositions);
											coachListView.setAdapter(coachAdapter);
											coachAdapter.notifyDataSetChanged();
											hideDialog();
										}else{
											hideDialog();
											new AlertDialog.Builder(CoachLocatorDetails.this)
											
											.setTitle(
													getResources().getString(
															R.string.server_error))
															.setMessage(
																	getResources()
																			.getString(
																					R.string.msg_server_error))
																					.setIcon(R.drawable.alert_logo)
																					.setNegativeButton(
																							"Cancel",
																							new DialogInterface.OnClickListener() {
																								public void onClick(
																										DialogInterface dialog,
																										int whichButton) {
																									finish();
																								}
																							})
																							.setPositiveButton(
																									"Retry",
																									new DialogInterface.OnClickListener() {
																										public void onClick(
																												DialogInterface dialog,
																												int whichButton) {
																											networkconn();
																										}
																									}).create()
											.show();
										}
			
										
									} catch (Exception e) {
										
										// A body that is not JSON or lacks "scheduleData" or
										// "coachPosition" lands here.
										hideDialog();
										new AlertDialog.Builder(CoachLocatorDetails.this)
										
										.setTitle(
												getResources().getString(
														R.string.server_error))
														.setMessage(
																getResources()
																		.getString(
																				R.string.msg_server_error))
																				.setIcon(R.drawable.alert_logo)
																				.setNegativeButton(
																						"Cancel",
																						new DialogInterface.OnClickListener() {
																							public void onClick(
																									DialogInterface dialog,
																									int whichButton) {
																								finish();
																							}
																						})
																						.setPositiveButton(
																								"Retry",
																								new DialogInterface.OnClickListener() {
																									public void onClick(
																											DialogInterface dialog,
																											int whichButton) {
																										networkconn();
																									}
																								}).create()
										.show();
										
									}
							}
						}, new Response.ErrorListener() {
							
							@Override
							public void onErrorResponse(VolleyError error) {
								// Covers Volley failures such as no response, a timeout or an
								// error status; exceptions while building the dialog are
								// swallowed.
								try {
									hideDialog();
									
									new AlertDialog.Builder(CoachLocatorDetails.this)
									
									.setTitle(
											getResources().getString(
													R.string.server_error))
													.setMessage(
															getResources()
																	.getString(
																			R.string.msg_server_error))
																			.setIcon(R.drawable.alert_logo)
																			.setNegativeButton(
																					"Cancel",
																					new DialogInterface.OnClickListener() {
																						public void onClick(
																								DialogInterface dialog,
																								int whichButton) {
																							finish();
																						}
																					})
																					.setPositiveButton(
																							"Retry",
																							new DialogInterface.OnClickListener() {
																								public void onClick(
																										DialogInterface dialog,
																										int whichButton) {
																									networkconn();
																								}
																							}).create()
									.show();
								} catch (Exception e) {
		
								}
							}
						});
				
				// Must match the tag onDestroy cancels.
				String tag_string_req = "cancelled_obj_req";
				AppController.getInstance().addToRequestQueue(strReq,	tag_string_req);
	
			}catch (Exception e) {
				// Catches failures while building or queuing the request itself.
				hideDialog();
				new AlertDialog.Builder(CoachLocatorDetails.this)
				
				.setTitle(
						getResources().getString(
								R.string.server_error))
								.setMessage(
										getResources()
												.getString(
														R.string.msg_server_error))
														.setIcon(R.drawable.alert_logo)
														.setNegativeButton(
																"Cancel",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {
																		finish();
																	}
																})
																.setPositiveButton(
																		"Retry",
																		new DialogInterface.OnClickListener() {
																			public void onClick(
																					DialogInterface dialog,
																					int whichButton) {
																				networkconn();
																			}
																		}).create()
				.show();
			}

		}
		
		/**
		 * Cuts the activity's coach name at its last '-', so "Mail-12345" becomes "Mail"; with no
		 * '-' lastIndexOf returns -1, substring throws, and the catch keeps the whole name.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			try{
				coachName = CoachLocatorDetails.this.coachName.substring(0,CoachLocatorDetails.this.coachName.lastIndexOf("-"));
			}catch(Exception e){
				coachName = CoachLocatorDetails.this.coachName;
			}
			
			pDialog.setTitle(getResources().getString(R.string.please_wait));
			pDialog.setMessage(getResources().getString(R.string.loading_data));
			// Not cancelable, so the back key cannot close it while the request is pending; only
			// hideDialog does.
			pDialog.setCancelable(false);
			
			showDialog();
		}
		
	}
	
	
}
