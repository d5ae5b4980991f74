/*
 * Shows a list of trains fetched from a remote enquiry page. onCreateView sets up the views, the
 * preferences and the request date, then calls networkconn. networkconn checks connectivity and
 * calls jsondata, which posts a form request through the shared Volley queue. The returned HTML is
 * parsed with Jsoup into one map per train, and those maps back a ListData adapter. When
 * connectivity is missing, the server fails or the page cannot be parsed, a dialog offers Retry,
 * which goes back to networkconn, or Cancel, which finishes the host activity.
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
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mobi.almenex.livetrainlocation.tool.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TrainCancelled_Fully extends Fragment {

	ListView listView;
	LinearLayout routeLayout;
	TextView titleView;
	AVLoadingIndicatorView progressBar;
	SharedPreferences prefs;
	/**
	 * Holds the parsed rows; each successful response replaces it with a new list that the adapter
	 * then shares.
	 */
	List<HashMap<String, String>> trains;
	/**
	 * headerText keeps the first table row's text for the title; the other fields are scratch
	 * values that are reset and refilled for every data row.
	 */
	String headerText, trainNumber, source, startTime, destination,
			currentDate;
	/**
	 * Counts transport errors; it is incremented in onErrorResponse.
	 */
	int errorCount=0;
	
	/**
	 * Only the mobile and Wi-Fi network types are checked, and a null context or missing service
	 * gives false.
	 */
	public static final boolean isNetworkConnected(Context context) {
	    if (context == null)
	        return false;
	    ConnectivityManager connectivityManager = (ConnectivityManager) context
	                                                      .getSystemService(Context.CONNECTIVITY_SERVICE);

	    if (connectivityManager != null) {
	        NetworkInfo net = connectivityManager
	                                  .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        NetworkInfo wifi = connectivityManager
	                                   .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

	        return (net != null && net.isConnected())
	                || (wifi != null && wifi.isConnected());
	    }
	    return false;
	}
	/**
	 * The progress indicator is shown before the request is queued; each response and error path
	 * hides it again.
	 */
	@SuppressLint("WrongConstant")
	public void jsondata() {

		progressBar.setVisibility(View.VISIBLE);
		StringRequest strReq = new StringRequest(Request.Method.POST,
				"https://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=EC", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// A fresh list is built on each response, so a retry never appends to the rows
					// from an earlier load.
					trains = new ArrayList<HashMap<String,String>>();
					Document document = Jsoup.parse(response);
					Elements table = document.select("table.table-bordered.table-condensed.table-striped");
					// get(0) throws when the page has no table with all three classes, and the
					// catch below then turns that into the error dialog.
					Element tableElement = table.get(0);
					Elements tableRowElements = tableElement.select("tr");
									
					int i = 0;
					for (Iterator<Element> iterator = tableRowElements
							.iterator(); iterator.hasNext();) {
						Element row = iterator.next();
						Elements tableCellElements = row.select("td");
						Iterator<Element> cells = tableCellElements.iterator();
						// Row 0 supplies the title text and row 1 is skipped; only rows from index
						// 2 onward are treated as trains.
						if (i == 0) {
							headerText = row.text();
							
							i++;
						} else if (i == 1) {
							
							i++;
						} else {
							HashMap<String, String> map = new HashMap<>();
							// Resetting here keeps one row's values from leaking into the next if
							// a later row lacks some cells.
							trainNumber = source = destination = startTime = "";
							int j = 0;
							while (cells.hasNext()) {
								Element cell = cells.next();
								if (j == 0) {
									

									// The text of the first span and the first status element are
									// joined, so a span "12345" and a status "XYZ" give "12345
									// (XYZ)"; the third font element holds the route.
									trainNumber = cell.select("span").get(0).text() + " (" + cell.select("status").get(0).text() + ")"; 
									String route = cell.select("font").get(2).text();
									// A route "AAA-BBB" splits into source "AAA" and destination
									// "BBB"; a route with no hyphen makes ends[1] throw, and that
									// one row fails the whole parse.
									String[] ends=route.split("-");
									source=ends[0];
									destination=ends[1];
								} else {
		
									
									// Only the third cell, the start time, is read; every other
									// cell after the first is ignored.
									if(j == 2) {
										startTime = cell.text();
									} 
								}
								j++;
							}

							map.put("trainno", trainNumber);
							map.put("source", source);
							map.put("dest", destination);
							map.put("starttime", startTime);
							
							// A parsed first cell always adds " (" and ")", so only rows with no
							// td cells, such as header rows, end up empty and are dropped.
							if (!trainNumber.isEmpty()) trains.add(map);
						}
					}
					
					titleView.setText(headerText);
					
					// The adapter is built from the application context, but getActivity() is
					// still called here and throws if the fragment has been detached, which sends
					// control to the catch block.
					ListData listData = new ListData(getActivity().getApplicationContext(), trains);
					listView.setAdapter(listData);
					listData.notifyDataSetChanged();
					progressBar.setVisibility(View.GONE);

				} catch (Exception e) {
					// Any exception during parsing or binding lands here, and the partial list is
					// discarded in favour of the dialog.
					System.out.println("HAHAHA--: catch1:::::::::::::::::::::::::::"+e.getMessage());
					try {
						new AlertDialog.Builder(getActivity()).setTitle("Server Error Catched")
						.setMessage("Server is not responding"+". Please try again later.")
						.setIcon(R.drawable.alert_logo)
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								getActivity().finish();
							
							}
						}).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Retry checks connectivity again before it issues a new request.
								networkconn();
							}
						}).create().show();
					progressBar.setVisibility(View.GONE);
					}catch (Exception e2) {
					}
					
				}

			}
		}, new Response.ErrorListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onErrorResponse(VolleyError error) {
				// If building the dialog throws, the steps after it in this try block are skipped
				// and nothing is reported.
				try {
					new AlertDialog.Builder(getActivity()).setTitle("Server Error Response")
				.setMessage("Server is not responding".concat(". Please try again later."))
				.setIcon(R.drawable.alert_logo)
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						getActivity().finish();
					
					}
				}).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						networkconn();
					}
				}).create().show();
			progressBar.setVisibility(View.GONE);
			
			errorCount=errorCount+1;

			// If url1 already holds the q form, it is rewritten unchanged; any other value,
			// including the default used when the key is missing, is replaced by the enquiry form.
			if(prefs.getString("url1", "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=MainMenu&subOpt=excep&excpType=EC").equals("http://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=EC")) {
				prefs.edit().putString("url1","http://enquiry.indianrail.gov.in/mntes/q?opt=MainMenu&subOpt=excep&excpType=EC").commit();			
			}else {
				prefs.edit().putString("url1","http://enquiry.indianrail.gov.in/mntes/enquiry?opt=MainMenu&subOpt=excep&excpType=EC").commit();			
			}
				}catch (Exception e) {
				}
				
				
			}
		}) {
			
			// Volley reads these form fields when it sends the request, so currentDate must
			// already be set; both date fields carry the same formatted day.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> param=new HashMap<>();
				param.put("cancelType", "EC");
				param.put("excpDate", currentDate);
				param.put("excpDateType", currentDate);
				param.put("excpType", "EC");
				
				
				return param;
		}};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "cancelled_obj_req");
	}
	
	/**
	 * Without a connection a dialog that cannot be dismissed is shown; Yes runs this check again,
	 * so it repeats until a connection appears or the user picks No.
	 */
	@SuppressLint("NewApi")
	public void networkconn(){
		if(isNetworkConnected(getActivity())){
			jsondata();
		}else {
		AlertDialog.Builder alert = new AlertDialog.Builder(
				getActivity());
		alert.setMessage("Unable to reach network"+"\n\n"+"please connect your device to internet?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						networkconn();

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						getActivity().finish();
					}
				});
		alert.create().show();
	}
	}
	/**
	 * The fields are assigned before networkconn because jsondata and getParams read progressBar,
	 * prefs and currentDate.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
		R.layout.list_without_toolbar, container, false);
	// The pattern gives day, abbreviated month name and four-digit year, with the month name in
	// the device's default locale.
	SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
	currentDate=sdf.format(new Date());
		
		progressBar=(AVLoadingIndicatorView)rootView.findViewById(R.id.progressBar1);
		titleView = (TextView) rootView.findViewById(R.id.title);
		listView = (ListView) rootView.findViewById(R.id.list);
		prefs = getActivity().getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
		trains =new ArrayList<HashMap<String,String>>();
		networkconn();

		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Binds each train map to a cancelled_row view and opens RouteResult when its route area is
	 * tapped.
	 */
	public class ListData extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		/**
		 * This is the same list object passed in, not a copy.
		 */
		List<HashMap<String, String>> items = null;
		SharedPreferences prefs;
		@SuppressLint("WrongConstant")
		public ListData(Context context,
				List<HashMap<String, String>> data) {
			try {
				items = data;
				this.context = context;
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				prefs = this.context.getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public int getCount() {
			return items.size();
		}

		/**
		 * The position itself is returned; the views read rows straight from items.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" }) 
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A recycled view is reused as is; only a null one is inflated, with no parent.
			if (view == null) {
				try {

					view = inflater.inflate(R.layout.cancelled_row, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			TextView tr = (TextView) view.findViewById(R.id.trainNumber);
			TextView src = (TextView) view.findViewById(R.id.Source);
			TextView des = (TextView) view.findViewById(R.id.Destination);
			TextView st = (TextView) view.findViewById(R.id.starttime);
			// This writes to the fragment's field, so after binding it holds the layout of the
			// last bound row; the listener is set again on every bind so that it captures the
			// current position.
			routeLayout=(LinearLayout)view.findViewById(R.id.route);
			routeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i=new Intent(getActivity(),RouteResult.class);
					// For "12345 (XYZ)", number is the text before the first space, "12345", and
					// name is the rest with the parentheses removed, "XYZ".
					String number=items.get(position).get("trainno").substring(0,items.get(position).get("trainno").indexOf(" ")).trim();
					String name=items.get(position).get("trainno").substring(items.get(position).get("trainno").indexOf(" ")+1, items.get(position).get("trainno").length()).replace("(", "").replace(")", "");
					// The value "XYZ - 12345" is committed under traincode before the activity
					// starts, so it is already stored when RouteResult opens.
					prefs.edit().putString("traincode", name+" - "+number).commit();
					System.out.println("tranin;;;;;;;;;;;;;;"+name+" - "+number);

					startActivity(i);
				}
			});
			tr.setText(items.get(position).get("trainno"));
			src.setText(items.get(position).get("source"));
			des.setText(items.get(position).get("dest"));
			st.setText(items.get(position).get("starttime"));
			return view;
		}

	}

}
