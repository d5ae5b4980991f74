/*
 * Shows the status of the PNR passed in the launching intent under "pnr". Once a network check
 * passes, a background task fetches the status as JSON and copies the train fields and the first
 * passenger's fields into this activity's string fields. Back on the UI thread, it writes them
 * into the views or offers a retry dialog. The same step then wires the live-status, route, refund
 * and share buttons, which read those fields and the displayed text. A local database adapter is
 * opened in onCreate and closed in onDestroy.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.RefundBookTicket;
import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.select.Elements;

public class PnrStatusResult extends BaseActivity {
	Freeappscollection_DataAdapter dbAdapter ;
	AVLoadingIndicatorView progressIndicator;
	TextView dateView, trainNameView, fromView, toView, classView,
			bookingView, currentStatusView, coachView, chartView;
	SimpleDateFormat dateFormat, displayDateFormat;
	LinearLayout mainLayout,refundLayout ,optionLayout, routeLayout, shareLayout,liveStatusLayout ;
	SharedPreferences prefs;

	String pnrNumber = null;
	String passengerInfo = null;
	HashMap<String, String> extraParams = new HashMap<String, String>();

	Elements routeElements = null;

	String messageSummary_ = null;

	/**
	 * Filled by ProgressAsyncTask.doInBackground and read on the UI thread in showResult and the
	 * click handlers; any field not reached before a failure stays null.
	 */
	String boardingPoint = null;
	String boardingStationName = null;
	String bookingStatus = null;
	String chartPrepared = null;
	String travelClass = null;
	String coachPosition = null;
	String currentStatus = null;
	String dateOfJourney = null;
	String ticketInfo = null;
	String reservationUpto = null;
	String reservationUptoName = null;
	String trainName = null;
	String trainNo = null;
	String seatInfo = null;
	String quotaInfo = null;
	String zoneInfo = null;
	String berthInfo = null;
	String fareInfo = null;

	/**
	 * Pieces of the share text, built in showResult from what the views display; the share button
	 * joins them.
	 */
	String shareMessage,bookingText,chartText;

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Reports whether the mobile or the Wi-Fi network is connected; a null context or a missing
	 * connectivity service counts as offline. For example, Wi-Fi off and mobile data connected
	 * gives true.
	 */
	public static final boolean isNetworkConnected(Context con) {

		if (con == null) {
			return false;
		} else {

			ConnectivityManager connectivityManager = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connectivityManager == null) {
				return false;
			} else {

				// Only these two network types are checked; getNetworkInfo may return null for a
				// type the device lacks, hence the null checks.
				NetworkInfo mobileInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				return (mobileInfo != null && mobileInfo.isConnected()) ||
						(wifiInfo != null && wifiInfo.isConnected());
		}
		}
	}
    /**
     * Gate before every fetch: offline shows a dialog that cannot be dismissed by tapping outside,
     * online starts a new ProgressAsyncTask. Both onCreate and the retry button come through here.
     */
    public void networkconn(){
		
    	if (!(isNetworkConnected(this))) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage("Unable to reach network\n\nplease connect your device to internet?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// Re-runs the check, so the dialog keeps reappearing until the device
							// is online or the user picks No.
							networkconn();

						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							finish();

						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}else {
			
			// From Honeycomb on, the thread-pool executor lets this task run alongside other
			// AsyncTasks instead of queuing behind them on the default serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ProgressAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
			} else {
				new ProgressAsyncTask().execute();
			}
			
		}
    	
    }
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pnrstatusresult);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setDisplayShowTitleEnabled(true);

		getSupportActionBar().setTitle(getResources().getString(R.string.pnr_status1_details));

		mainLayout = (LinearLayout) findViewById(R.id.main);
		trainNameView = (TextView) findViewById(R.id.trainname);
		fromView = (TextView) findViewById(R.id.from);
		toView = (TextView) findViewById(R.id.to);
		dateView = (TextView) findViewById(R.id.date);
		classView = (TextView) findViewById(R.id.cl);
		bookingView = (TextView) findViewById(R.id.booking);
		currentStatusView = (TextView) findViewById(R.id.current);
		coachView = (TextView) findViewById(R.id.coach);
		chartView = (TextView) findViewById(R.id.chart);
		progressIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);

		dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		displayDateFormat = new SimpleDateFormat("E dd MMM, yyyy",
				Locale.US);
		// The "traincode" value written by the route button goes into this preferences file.
		prefs = getSharedPreferences(
                "mobi.almenex.livetrainlocation.tool", MODE_PRIVATE);
		// The database is created if needed, then opened; onDestroy closes it.
		dbAdapter = new Freeappscollection_DataAdapter(this); 
		 dbAdapter.createDatabase();
			dbAdapter.open();
   // Must come after the views are bound, because the task's onPreExecute shows progressIndicator
   // at once.
   networkconn();


	}

	/**
	 * Runs the HTTP request off the UI thread and stores the parsed values in the outer activity's
	 * fields. AsyncTask makes those writes visible to onPostExecute, which runs on the UI thread.
	 */
	public class ProgressAsyncTask extends AsyncTask<String, Integer, String> {
		/**
		 * Set when the response is null or cannot be parsed; showResult uses it to choose between
		 * the error dialog and the results.
		 */
		boolean failed = false;

		@Override
		protected String doInBackground(String... values) {
			try {
				// The PNR from the intent is URI-encoded and appended to the endpoint path, so
				// reserved characters cannot change the request's path or query.
				HttpHandler sh = new HttpHandler();
				// Making a request to url and getting response

                String url = "https://api.confirmtkt.com/api/pnr/status/"+Uri.encode(getIntent().getStringExtra("pnr"));
                String jsonStr = sh.makeServiceCall(url);
				// A null response is treated as a server failure rather than parsed.
				if (jsonStr != null) {
					JSONObject  jsonObj = new JSONObject(jsonStr);
	                   // Any missing key makes getJSONArray or getString throw JSONException,
	                   // which sets failed; fields parsed before the missing key keep their
	                   // values.
	                   JSONArray jsonArray = jsonObj.getJSONArray("PassengerStatus");
					trainName = jsonObj.getString("TrainName");
                    trainNo =jsonObj.getString("TrainNo");
					dateOfJourney= jsonObj.getString("Doj") ;
					travelClass = jsonObj.getString("Class");
					boardingStationName= jsonObj.getString("BoardingStationName");
					boardingPoint=jsonObj.getString("BoardingPoint");
					reservationUptoName=jsonObj.getString("ReservationUptoName");
					reservationUpto=jsonObj.getString("ReservationUpto");
					chartPrepared=jsonObj.getString("ChartPrepared");
					// Only the first passenger's status is read; an empty PassengerStatus array
					// throws JSONException and counts as a failure.
					bookingStatus = jsonArray.getJSONObject(0).getString("BookingStatus");
					currentStatus = jsonArray.getJSONObject(0).getString("CurrentStatus");
					coachPosition = jsonArray.getJSONObject(0).getString("CoachPosition");
                     }else {	failed = true;}
			} 
			catch (JSONException e) {
				failed = true;
			}
			// The return value is not used; showResult works from failed and the fields.
			return null;
		}


		/**
		 * Either shows a Retry/Cancel error dialog or fills the views. It then always hides the
		 * progress indicator and wires the action buttons. Exceptions in each of the two blocks
		 * are swallowed, so a problem in the first does not stop the second.
		 */
		@SuppressLint("WrongConstant")
		protected void showResult(String result) {
			try {

				if (failed) {

					new AlertDialog.Builder(PnrStatusResult.this)
							.setTitle(getResources().getString(R.string.server_error))
							.setMessage(getResources().getString(R.string.msg_server_error))
							.setIcon(R.drawable.alert_logo)
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();

										}
									}).setPositiveButton("Retry", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Retry goes back through the network check, which starts a
									// fresh task; this task object is not reused.
									networkconn();

								}

							}).create().show();

				}else {

					trainNameView.setText(trainName + " (" + trainNo + ")");
					fromView.setText(boardingPoint + " (" + boardingStationName+ ")");
					toView.setText(reservationUpto + " (" + reservationUptoName+ ")");
					classView.setText(travelClass);
					dateView.setText(dateOfJourney);
					currentStatusView.setText(currentStatus);
					bookingView.setText(bookingStatus);
					coachView.setText(coachPosition);
					// Only the exact string "true" counts as a prepared chart; any other value
					// shows the not-prepared text.
					if (chartPrepared.equals("true")){
						chartView.setText(getResources().getString(R.string.text_chart_prepared));
					} else {
						chartView.setText(getResources().getString(R.string.text_chart_not_prepared));
					}

				}
			} catch (Exception e) {
			}

			// Runs on success and on failure, so the share text is built from whatever the views
			// show at this point.
			try {
				progressIndicator.setVisibility(View.GONE);

				// For example, train view "EXPRESS (12345)", from "NDLS (New Delhi)", to "BCT
				// (Mumbai)" and date "01-01-2020" give "... EXPRESS (12345) from NDLS (New Delhi)
				// To BCT (Mumbai) on 01-01-2020".
				shareMessage="Hello,\nPlease Find PNR Details:\n " +trainNameView.getText().toString()+ " from "+fromView.getText().toString()+ " To "+toView.getText().toString()+" on "+dateView.getText().toString() ;
				bookingText="\n \nBooking: \n" +bookingView.getText().toString()+ "\n \nCurrent: \n"+currentStatusView.getText().toString();
				chartText="\n \n" +chartView.getText().toString();
				optionLayout = (LinearLayout) findViewById(R.id.option);
				
				// trainNo stays null when the fetch failed before reaching TrainNo. INVISIBLE
				// hides the buttons but keeps their layout space.
				if (trainNo == null) {

					optionLayout.setVisibility(View.INVISIBLE);
				} else {
					optionLayout.setVisibility(View.VISIBLE);
				}
				liveStatusLayout = (LinearLayout) findViewById(R.id.Live_Status);
				liveStatusLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
				
						Intent i = new Intent(PnrStatusResult.this,
								LiveStatusResult1.class);
						try {
							// Asterisks and surrounding spaces are stripped from the train number
							// before it is handed to the live-status screen, e.g. " 12345* "
							// becomes "12345".
							i.putExtra("src", trainNo.replace("*", "").trim());
						} catch (Exception e) {
							i.putExtra("src", trainNo.trim());
						}
						startActivity(i);
					}
				});
				routeLayout = (LinearLayout) findViewById(R.id.Route);
				routeLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
			              System.out.println("Train number:::::::::"+trainName+"-"+trainNo);
						Intent i = new Intent(PnrStatusResult.this,
								RouteResult.class);
						try{
						
						// The route screen receives the train as a "name-number" string in
						// preferences rather than as an intent extra. commit writes synchronously,
						// so the value is stored before startActivity runs.
						prefs
						.edit()
						.putString("traincode",trainName.trim() + "-"+ trainNo.replace("*", "").trim())
						.commit();
				
						}catch (Exception e) {
							prefs
							.edit()
							.putString("traincode",trainName.trim() + "-"+ trainNo.trim())
							.commit();
						}
						startActivity(i);
					}
				});
				
				refundLayout = (LinearLayout) findViewById(R.id.Refund);
				refundLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent i = new Intent(PnrStatusResult.this,
								RefundBookTicket.class);
						startActivity(i);
					}
				});
				shareLayout = (LinearLayout) findViewById(R.id.share);
				shareLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					
							// Plain-text ACTION_SEND shown through a chooser, so the user picks
							// the app that shares the PNR summary.
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
				            
				            sendIntent.setType("text/plain");
				            String message =shareMessage + "\n" + bookingText + "\n" + chartText+ "\nSend from:Railway App\ndownload http://play.google.com/store/apps/details?id=com.fensabex.railways.pnr";
				            
				            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Indain railways  App");
				            sendIntent.putExtra(Intent.EXTRA_TEXT,message);
				            
				            startActivity(Intent.createChooser(sendIntent,"Send PNR status"));
					}
				});

			} catch (Exception e) {
			}
		}

		@SuppressLint("WrongConstant")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request starts and hidden again in showResult, whatever the
			// outcome.
			progressIndicator.setVisibility(View.VISIBLE);

		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread after doInBackground, so touching the views is allowed here.
			showResult(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the adapter opened in onCreate, after the superclass teardown.
		dbAdapter.close();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
