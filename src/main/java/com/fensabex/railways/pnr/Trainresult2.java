/*
 * Shows the trains that run between two stations, fetched as JSON from a remote service and listed
 * with sort and search controls. onCreate reads the station strings from the launching intent and
 * splits each into a display name and a code, then reads a stored day and month and calls
 * networkconn, which checks connectivity before starting ProgressAsyncTask. The task's background
 * step turns each JSON train into a string map in the shared trains list, and its UI-thread step
 * either shows an error dialog with retry or binds trains to a TrainResultListData adapter. Popup
 * sorting reorders trains in place with MapComparator and passes the list back to the adapter.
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
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the shared trains list; the background task fills it, and the sort and search
 * handlers read it after the adapter is bound.
 */
public class Trainresult2 extends AppCompatActivity implements
		PopupMenu.OnMenuItemClickListener {
	TrainResultListData adapter;
	/**
	 * One map per train, keyed by the strings written in fetchTrains; onPreExecute clears it and
	 * MapComparator sorts it in place.
	 */
	List<HashMap<String, String>> trains;
	ArrayList<ArrayList<String>> fareRows;
	/**
	 * Holds the full "name - code" extra until onCreate cuts it down to the part after the first
	 * dash, which goes into the request URL.
	 */
	String source;
	String destination;
	ListView resultList;
	LinearLayout headerLayout;
	AVLoadingIndicatorView progressIndicator;
	/**
	 * Day and month parsed from stored preferences; they become the date recorded on each train
	 * unless the rolling logic moves it forward.
	 */
	int day, month;
	TextView fromView, toView;
	SharedPreferences prefs;
	public static final String SHARED_PREF_NAME = "railway_app";
	/**
	 * Preference key for the flag that decides whether fetchTrains makes a request at all.
	 */
	public String DATA_FETCHING = "data_fetching";
	int count = 0;
	TextInputEditText searchField;
	LinearLayout filterLayout;
	View contentView;

	/**
	 * Reports a connection only when the mobile or the Wi-Fi network is connected; other network
	 * types, a null context or a missing service all give false.
	 */
	public static final boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}

		NetworkInfo mobileNwInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNwInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if ((mobileNwInfo != null && mobileNwInfo.isConnected())
				|| (wifiNwInfo != null && wifiNwInfo.isConnected())) {
			return true;
		}

		return false;
	}

	/**
	 * Stores the flag with apply(), so the write reaches disk in the background.
	 */
	public void setDataFetched(boolean dataFetched) {
		getSharedPreferences().edit().putBoolean(DATA_FETCHING, dataFetched)
				.apply();
	}

	/**
	 * Defaults to true when the key is missing, so fetching happens unless false has been stored.
	 */
	public boolean getDataFetched() {
		return getSharedPreferences().getBoolean(DATA_FETCHING, true);
	}

	/**
	 * Opens the preference file only on first use and caches it in prefs. onCreate later
	 * overwrites prefs with a different file, and from then on this method returns that file
	 * instead.
	 */
	public SharedPreferences getSharedPreferences() {
		if (prefs == null)
			prefs = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
		return prefs;
	}

	@SuppressLint("NewApi")
	public void networkconn() {
		if (isNetworkConnected(this) == false) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage(
					"Unable to reach network"
							+ "\n\n"
							+ "please connect your device to internet?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									networkconn();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Trainresult2.this.finish();
								}
							});
			dialog.create().show();
		} else {
			// From API 11 on, runs the task on the thread pool so it does not wait behind other
			// serial AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ProgressAsyncTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, "");
			} else {
				new ProgressAsyncTask().execute();
			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trainresult);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		filterLayout = (LinearLayout) findViewById(R.id.filter_ll);
		searchField = (TextInputEditText) findViewById(R.id.search_et);
		contentView = findViewById(android.R.id.content);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.train_results));

		fromView = (TextView) findViewById(R.id.from);
		toView = (TextView) findViewById(R.id.to);

		headerLayout = (LinearLayout) findViewById(R.id.ll1);

		resultList = (ListView) findViewById(R.id.list);
		// For a "name - code" extra, the text before the first dash is shown; e.g. "Central - CST"
		// displays "Central". With no dash, indexOf is -1, substring throws, and the catch shows
		// the whole trimmed string.
		try {
			fromView.setText(getIntent()
					.getStringExtra("src")
					.substring(
							0,
							getIntent().getStringExtra("src").indexOf("-"))
					.trim());
			toView.setText(getIntent()
					.getStringExtra("dst")
					.substring(
							0,
							getIntent().getStringExtra("dst").indexOf("-"))
					.trim());
		} catch (Exception e) {
			fromView.setText(getIntent().getStringExtra("src").trim());
			toView.setText(getIntent().getStringExtra("dst").trim());
		}
		progressIndicator = (AVLoadingIndicatorView) findViewById(R.id.progressBar1);
		source = getIntent().getStringExtra("src");
		destination = getIntent().getStringExtra("dst");
		// Keeps the unsplit strings; only the source one is stored, under fare_source_name.
		String sourceName = source, destName = destination;

		// Any exception in this block is swallowed, and networkconn, the last step, is then never
		// reached. That includes a missing or non-numeric day or month preference, since
		// parseInt("") throws.
		try {
			// Keeps the text after the first dash; with no dash, indexOf + 1 is 0 and the whole
			// string is kept, e.g. "Central - CST" gives "CST".
			source = source.substring(source.indexOf("-") + 1, source.length())
					.trim();
			destination = destination.substring(destination.indexOf("-") + 1,
					destination.length()).trim();
			// Reassigns the cached prefs field, so later getSharedPreferences() calls, including
			// the fetch flag check, use this file.
			prefs = getSharedPreferences(
					"mobi.almenex.livetrainlocation.tool", MODE_PRIVATE);
			prefs.edit().putString("fare_source_name", sourceName).commit();
			day = Integer.parseInt(prefs.getString("day", ""));
			month = Integer.parseInt(prefs.getString("month", ""));
			System.out.println("Date: " + day + "Month: " + month);
			trains = new ArrayList<HashMap<String, String>>();
			fareRows = new ArrayList<ArrayList<String>>();
			networkconn();

		} catch (Exception e) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each option sorts the shared list in place and passes it back to the adapter. Departure and
	 * arrival compare as strings; speed, distance and time compare as numbers (see MapComparator).
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.sort_dt:
			Collections.sort(trains, new MapComparator("departure"));
			adapter.filter(trains);
			return true;
		case R.id.sort_as:

			Collections.sort(trains, new MapComparator("speed"));
			adapter.filter(trains);
			return true;

		case R.id.sort_at:

			// "arrivel" matches the key that fetchTrains writes for arrival time.
			Collections.sort(trains, new MapComparator("arrivel"));
			adapter.filter(trains);
			return true;

		case R.id.sort_d:

			Collections.sort(trains, new MapComparator("distance"));
			adapter.filter(trains);
			return true;

		case R.id.sort_tt:

			Collections.sort(trains, new MapComparator("time"));
			adapter.filter(trains);
			return true;

		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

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
	 * Results move to the activity through the trains list and the hasError flag, not through the
	 * task's return value.
	 */
	public class ProgressAsyncTask extends AsyncTask<String, Integer, String> {
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
        JSONObject response=null;
        boolean hasError=false;
        /**
         * Chooses which of the two endpoint URLs is requested; both take the source and
         * destination codes as query parameters.
         */
        boolean useIndianRailsApi=true;

		@SuppressLint("WrongConstant")
		protected String fetchTrains(String... params) {
			// When the flag is false, no request is made and hasError stays false, so showResults
			// binds whatever trains holds, which is empty after onPreExecute.
			if (getDataFetched()) {

				String url = "";
		        if(useIndianRailsApi){
		        	url="http://api.indianrails.in/findtrains?fromStation="
							+ source + "&toStation=" + destination;
		        }else{
					url="http://findtrains.example/api/findtrains?fromStation="
							+ source + "&toStation=" + destination;
		        }
				Log.e("data-==", "url   "+url);

		        HttpHandler sh = new HttpHandler();
				String jsonStr = sh.makeServiceCall(url);
				Log.e("data-==", " json  "+jsonStr);
		        // A null body counts as failure (hasError is set in the else branch).
		        if (jsonStr != null) {
					try {
						response = new JSONObject(jsonStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Starts empty so that, if the array is missing or the response failed to
					// parse (response null, giving a NullPointerException), the loop runs zero
					// times and hasError marks the failure.
					JSONArray trainData = new JSONArray();
					try {
						 trainData = response.getJSONArray("trainData");
					} catch (Exception e) {
						e.printStackTrace();
						hasError=true;
					}
					for (int i = 0; i < trainData.length(); i++) {
						JSONObject j = null;
						try {
							 j = trainData.getJSONObject(i);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ArrayList<String> fares = new ArrayList<String>();
						// Every map gets the same key set, and the sort and search code depends on
						// those keys.
						HashMap<String, String> train1 = new HashMap<String, String>();
						ArrayList<String> classes = new ArrayList<String>();
						String name=null,stationname = null,departure = null,arrival = null,travel = null,traincode = null,srccode=null,dstcode=null;
						try {
							 stationname = j.getString("trainName");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {

							 departure = j.getString("departureTime");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							 arrival = j.getString("arrivalTime");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							 travel = j.getString("duration");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							 traincode = j.getString("trainNumber");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Both name assignments take the text before "("; the second overwrites
						// the first, and name is never stored in the map.
						try {
							 name = j.getString("originStation").substring(0,j.getString("originStation").indexOf("("));

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							 name = j.getString("destinationStation").substring(0,j.getString("destinationStation").indexOf("("));

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Takes the code between the parentheses, e.g. "Central (CST)" gives
							// "CST"; without parentheses, substring throws and the code stays
							// null.
							srccode = j.getString("originStation").substring(j.getString("originStation").indexOf("(") +1,j.getString("originStation").indexOf(")"));

						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							dstcode= j.getString("destinationStation").substring(j.getString("destinationStation").indexOf("(")+1,j.getString("destinationStation").indexOf(")"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						String daysOfWeek = null;
						try {
							daysOfWeek = j.getString("daysOfWeek");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String classFlagText = null;
						try {
							classFlagText = j.getString("classes");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String distance = null;
						try {
							distance = j.getString("distance");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String trainType = null;
						try {
							trainType = j.getString("trainType");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String speed = null;
						try {
							speed = j.getString("avgSpeed");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String pantry = null;
						try {
							pantry = j.getString("pantry");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						train1.put("speed", speed);
						 train1.put("distance", distance);
						train1.put("time", travel);
						train1.put("pantry", pantry);
						JSONArray faresArray = new JSONArray();
						try {
							faresArray = j.getJSONArray("fares");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Each fare element is kept as its string form and later joined with
						// commas into a single "fares" value.
						for (int k = 0; k < faresArray.length(); k++) {
							try {
								String fare = faresArray.getString(k);
								fares.add(fare);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
		// Any exception from here to the map insertion skips this train and sets hasError;
		// showResults then shows the error dialog rather than the list, even if other trains
		// parsed.
		try {

							int d = day;
							int m = month;
							// one flag character per weekday, Monday first
							String[] runningDays = daysOfWeek.split("(?!^)");
							// Set to 1 only when a running weekday equals the weekday of the
							// requested travel date; it stays null when no date was given.
							Integer runsOnDate = null;
							int travelWeekDay = -1;

							// A "day" extra of "ZZ" means no travel date was chosen. Any other
							// value is parsed with month and year into a Calendar, whose
							// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7).
							if (getIntent().getStringExtra("day")
									.equals("ZZ") == false) {

			                    	String  current_day=getIntent().getStringExtra("day");
			                    	String current_month=getIntent().getStringExtra("month");
			                    	String current_year=getIntent().getStringExtra("year");

		                    		Calendar cal = Calendar.getInstance();
			                        cal.set(Integer.parseInt(current_year), Integer.parseInt(current_month)-1, Integer.parseInt(current_day));
			                        travelWeekDay = cal.get(Calendar.DAY_OF_WEEK);

								}

							// The stored date is used only to find how many days its month has,
							// the limit for rolling the date forward.
							int currentDay = Integer.parseInt(prefs
									.getString("day", ""));
							int currentMonth = Integer.parseInt(prefs
									.getString("month", ""));
							int currentYear = Integer.parseInt(prefs
									.getString("year", ""));

							Calendar myCal = new GregorianCalendar(currentYear,
									currentMonth - 1, currentDay);

							// Formats the device's current date as a short English weekday, e.g.
							// "Wed", which the chain below turns into a Monday-first index, "Wed"
							// giving 2.
							SimpleDateFormat sdf = new SimpleDateFormat("E",
									Locale.US);
							Date d1 = new Date();
							String dayOfTheWeek = sdf.format(d1);

							int lastDate = myCal
									.getActualMaximum(Calendar.DATE);
							int selday;
							if ("Mon".equalsIgnoreCase(dayOfTheWeek))
								selday = 0;
							else if ("Tue".equalsIgnoreCase(dayOfTheWeek))
								selday = 1;
							else if ("Wed".equalsIgnoreCase(dayOfTheWeek))
								selday = 2;
							else if ("Thu".equalsIgnoreCase(dayOfTheWeek))
								selday = 3;
							else if ("Fri".equalsIgnoreCase(dayOfTheWeek))
								selday = 4;
							else if ("Sat".equalsIgnoreCase(dayOfTheWeek))
								selday = 5;
							else
								selday = 6;

							// Only a flag of exactly "0" counts as not running. Each weekday key
							// gets "green" or "red", and a running day that matches travelWeekDay
							// sets runsOnDate.
							for (int i1 = 0; i1 < runningDays.length; i1++) {
								switch (i1) {
								case 0:
									if (runningDays[i1].equals("0") == false) {
										if (travelWeekDay == Calendar.MONDAY) {
											runsOnDate = 1;
										}
										train1.put("Mon", "green");

									} else {

										train1.put("Mon", "red");
									}
									break;
								case 1:
									if (runningDays[i1].equals("0") == false) {
										if (travelWeekDay == Calendar.TUESDAY) {
											runsOnDate = 1;
										}
										train1.put("Tue", "green");
									} else {

										train1.put("Tue", "red");
									}
									break;
								case 2:
									if (runningDays[i1].equals("0") == false) {
										if (travelWeekDay == Calendar.WEDNESDAY) {
											runsOnDate = 1;
										}
										train1.put("Wed", "green");
									} else {

										train1.put("Wed", "red");
									}
									break;
								case 3:
									if (runningDays[i1].equals("0") == false) {
										if (travelWeekDay == Calendar.THURSDAY) {
											runsOnDate = 1;
										}
										train1.put("Thu", "green");
									} else {

										train1.put("Thu", "red");
									}
									break;
								case 4:
									if (runningDays[i1].equals("0") == false) {
										if (travelWeekDay == Calendar.FRIDAY) {
											runsOnDate = 1;
										}
										train1.put("Fri", "green");
									} else {

										train1.put("Fri", "red");
									}
									break;
								case 5:
									if (runningDays[i1].equals("0") == false) {
										if (travelWeekDay == Calendar.SATURDAY) {
											runsOnDate = 1;
										}
										train1.put("Sat", "green");
									} else {

										train1.put("Sat", "red");
									}
									break;
								case 6:
									if (runningDays[i1].equals("0") == false) {
										if (travelWeekDay == Calendar.SUNDAY) {
											runsOnDate = 1;
										}
										train1.put("Sun", "green");
									} else {
										train1.put("Sun", "red");
									}
									break;
								}
							}

							// Eight class flags, read in this order: 1A, 2A, 3A, 3E, CC, SL, FC,
							// 2S. A shorter string throws inside the fixed loop of 8 and marks an
							// error. For example, "11100100" gives FIRST AC, SECOND AC, THIRD AC
							// and SLEEPER CLASS.
							String[] classFlags = classFlagText.split("(?!^)");

							for (int i2 = 0; i2 < 8; i2++) {
								switch (i2) {
								case 0:
									if (classFlags[i2].equals("0") == false) {
										train1.put("color_1a", "green");
										classes.add("FIRST AC");
									} else {
										train1.put("color_1a", "red");
									}

									break;
								case 1:
									if (classFlags[i2].equals("0") == false) {
										train1.put("color_2a", "green");
										classes.add("SECOND AC");
									} else {
										train1.put("color_2a", "red");
									}
									break;
								case 2:
									if (classFlags[i2].equals("0") == false) {
										train1.put("color_3a", "green");
										classes.add("THIRD AC");
									} else {
										train1.put("color_3a", "red");
									}
									break;

								case 3:
									if (classFlags[i2].equals("0") == false) {
										train1.put("color_3e", "green");
										classes.add("3 AC ECONOMY");
									} else {
										train1.put("color_3e", "red");
									}
									break;
								case 4:
									if (classFlags[i2].equals("0") == false) {
										train1.put("color_cc", "green");
										classes.add("AC CHAIR CAR");
									} else {
										train1.put("color_cc", "red");
									}
									break;
								case 5:
									if (classFlags[i2].equals("0") == false) {
										train1.put("color_sl", "green");
										classes.add("SLEEPER CLASS");
									} else {
										train1.put("color_sl", "red");
									}
									break;
								case 6:
									if (classFlags[i2].equals("0") == false) {
										train1.put("color_fc", "green");
										classes.add("FIRST CLASS");
									} else {
										train1.put("color_fc", "red");
									}
									break;
								case 7:
									if (classFlags[i2].equals("0") == false) {
										train1.put("color_2s", "green");
										classes.add("SECOND SEATING");
									} else {
										train1.put("color_2s", "red");
									}
									break;
								}
							}

							// With a chosen date, the map records the stored day and month, not
							// the intent's values.
							if (getIntent().getStringExtra("day").equals("ZZ") == false) {

								d = day;
								m = month;
							}
							else
							{
								// With no date and today not a running day, d moves forward one
								// day per weekday checked, first through the rest of the week and
								// then from Monday, until a running day is found. Passing lastDate
								// resets d to 1 and adds 1 to m; e.g. d=30 in a 30-day month,
								// today Friday off and Saturday on, gives d=1 and m+1.
								if (runningDays[selday].equalsIgnoreCase("0")) {
									Integer nextRunFound = null;

									for (int wd = selday + 1; wd <= 6; wd++) {
										System.out.println("1st for:::::::::::::::::::"
												+ dayOfTheWeek);
										if (runningDays[wd]
												.equalsIgnoreCase("1")) {
											System.out.println("1st if");
											nextRunFound = 1;
											d = d + 1;
											if (d > lastDate) {
												m = m + 1;
												d = 1;
											}
											break;
										} else {
											System.out.println("1st else");
											d = d + 1;
											if (d > lastDate) {
												m = m + 1;
												d = 1;
											}
										}
									}
									// Runs only when no running day was found after today, so the
									// week wraps around to Monday.
									if (nextRunFound == null) {
										for (int wd = 0; wd < selday; wd++) {
											if (runningDays[wd]
													.equalsIgnoreCase("1")) {
												System.out.println("2st else");
												d = d + 1;
												if (d > lastDate) {
													m = m + 1;
													d = 1;
												}
												break;
											} else {
												System.out.println("2st if");
												d = d + 1;
												if (d > lastDate) {
													m = m + 1;
													d = 1;
												}
											}
										}
									}
								} else {
									// Today is a running day, so the stored date stands.
									d = day;
									m = month;
								}

							}
							
							train1.put("stationname", stationname);
							train1.put("departure", departure);
							train1.put("arrivel", arrival);
							travel.split(".");
							train1.put("travel", travel);
							train1.put("traincode", traincode);
							train1.put("srccode", srccode);
							train1.put("dstcode", dstcode);
							// Date and month are stored as plain numbers with no zero padding.
							train1.put("date", String.valueOf(d));
							train1.put("month", String.valueOf(m));
							train1.put("fares", TextUtils.join(",",
									fares));
							train1.put("class", TextUtils.join(",",
									classes));
							// With a chosen date, only trains that run on that weekday are kept;
							// with "ZZ", every train parsed without error is kept.
							if (runsOnDate != null&& getIntent().getStringExtra("day").equals("ZZ") == false) {
								trains.add(train1);
							}
							if (getIntent().getStringExtra("day").equals("ZZ"))
							{
								trains.add(train1);

							}

						} catch (Exception e) {
							hasError=true;
						}

					}

                }else{
		        	hasError=true;
				}

			}

			// Always null; showResults reads the shared fields instead.
			return null;
		}

		@SuppressLint("WrongConstant")
		protected void showResults(String result) {

			super.onPostExecute(result);
			try {
				// Retry calls networkconn, which starts a new task that clears trains before
				// fetching again.
				if (hasError) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							Trainresult2.this);
					dialog.setTitle(
							getResources().getString(R.string.server_error))
							.setMessage(
									getResources().getString(
											R.string.msg_server_error))
							.setIcon(R.drawable.alert_logo)
							.setNegativeButton("Cancel",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {
											finish();

										}
									})
							.setPositiveButton("Retry",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog, int id) {
											networkconn();
										}
									});

					dialog.create().show();
				} else {

					FragmentManager fragmentManager = getSupportFragmentManager();
					// Binds a new adapter over the shared list, so the sort and search handlers
					// act on the same maps.
					adapter = new TrainResultListData(Trainresult2.this, trains,
							fragmentManager);
					resultList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					Log.i("AFTER", "<<------------- After SetAdapter-------------->>");
					filterLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							PopupMenu popup = new PopupMenu(Trainresult2.this, view);
							// Popup items are routed to onMenuItemClick.
							popup.setOnMenuItemClickListener(Trainresult2.this);
							popup.inflate(R.menu.popup_menu);
							popup.show();
						}
					});

					searchField.addTextChangedListener(new TextWatcher() {
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

							try {
								// The query is trimmed and lowercased before it reaches the
								// adapter; errors are swallowed so typing never stops the
								// activity.
								String searchString = searchField.getText().toString().trim().toLowerCase();
								if (adapter!=null)
								adapter.search(searchString);
							} catch (Exception e) {

							}

						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});

				}
			} catch (Exception e) {

			}
			// Runs after either branch, and even after a swallowed exception, so the spinner never
			// stays visible.
			progressIndicator.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params) {
			return fetchTrains(params);
		}

		@Override
		protected void onPostExecute(String result) {

			showResults(result);
		}

		@Override
		@SuppressLint("WrongConstant")
		protected void onPreExecute() {
			super.onPreExecute();
			// Clears results from any earlier run before the background thread adds new ones; this
			// runs on the UI thread before doInBackground.
			trains.clear();
			progressIndicator.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Orders train maps by one key, with missing values placed after present ones.
	 */
	private class MapComparator implements Comparator<HashMap<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		public int compare(HashMap<String, String> first,
				HashMap<String, String> second) {

			String firstValue = first.get(key);
			String secondValue = second.get(key);
			// Returns 1 when only the first value is null, -1 when only the second is, and 0 when
			// both are; e.g. first null and second "12" gives 1.
			if (firstValue == null || secondValue == null)
				return firstValue == null ? (secondValue == null ? 0 : 1) : -1;
			// These keys are parsed as doubles, so "9" sorts before "12", while string comparison
			// would put "12" first; a non-numeric value throws NumberFormatException.
			if (key.equals("speed") || key.equals("distance") || key.equals("time"))
				return Double.compare(Double.parseDouble(firstValue), Double.parseDouble(secondValue));
			// Lexical order, so times sort correctly only when they share one zero-padded format.
			return firstValue.compareTo(secondValue);
		}
	}
}
