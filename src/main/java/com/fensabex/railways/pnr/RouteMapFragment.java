/*
 * Plots a train's route on a Google map: it fetches the schedule JSON, looks up each stop's
 * coordinates in two bundled asset arrays, draws markers joined by red lines and fits the camera
 * to them. Control runs onCreateView, then getMapAsync, then onMapReady, which stores googleMap
 * and calls networkconn, which calls getStations. getStations draws on googleMap, so it depends on
 * that order. The train number comes from the same "traincode" preference, split at its last dash.
 * Network errors show a dialog whose Retry re-enters networkconn.
 */
package com.fensabex.railways.pnr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.InputStream;
import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteMapFragment extends Fragment implements OnMapReadyCallback {

	private SupportMapFragment map;
	SharedPreferences prefs;
	String trainNumber, trainName;
	final String logTag = "RouteMapFragment";
	GoogleMap googleMap;
	/**
	 * Station names in schedule order, as returned by the response.
	 */
	ArrayList<String> stationNames = new ArrayList<String>();
	/**
	 * One entry per located stop: latitude string, longitude string, display name. Stops without
	 * coordinates are left out, so indexes here don't line up with stationNames.
	 */
	ArrayList<ArrayList<String>> stationCoordinates = new ArrayList<ArrayList<String>>();


	/**
	 * Always calls the route-backend host. Both lists are cleared when each response arrives, so a
	 * retry rebuilds them from that response alone.
	 */
	private void getStations() {
		try {
			// The default "-12963" yields an empty name and number 12963. A value without a dash
			// throws, and the outer catch drops the request silently.
			trainNumber = prefs.getString("traincode", "-12963");
			trainName = trainNumber.substring(0, trainNumber.lastIndexOf("-")).trim();
			trainNumber = trainNumber.substring(trainNumber.lastIndexOf("-") + 1, trainNumber.length()).trim();
			String tag_string_req = "cancelled_obj_req";
			String url = "http://route-backend.example/api/newtrainschedule?trainNum=" + trainNumber;
			StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject jobj = new JSONObject(response);
						stationNames.clear();
						stationCoordinates.clear();

						JSONArray schedule = jobj.getJSONArray("scheduleData");

						for (int i = 0; i < schedule.length(); i++) {
							JSONObject trainObj = schedule.getJSONObject(i);
							stationNames.add(trainObj.getString("stationName"));
						}
						// The keys and values assets are parallel arrays: the station code at
						// index n in keys pairs with the "lat,long" string at index n in values.
						// That is why indexOf on the codes gives the position into the
						// coordinates.
						InputStream keysFile = getActivity().getAssets().open("array_station_location_keys.json");
						int keysSize = keysFile.available();
						byte[] keysBytes = new byte[keysSize];
						keysFile.read(keysBytes);
						keysFile.close();
						JSONArray keys = new JSONArray(new String(keysBytes, "UTF-8"));
						ArrayList<String> stationShortCode = new ArrayList<String>();
						for (int i = 0; i < keys.length(); i++) {
							stationShortCode.add(keys.getString(i));
						}
						InputStream valuesFile = getActivity().getAssets().open("array_station_location_values.json");
						int valuesSize = valuesFile.available();
						byte[] valuesBytes = new byte[valuesSize];
						valuesFile.read(valuesBytes);
						valuesFile.close();
						JSONArray values = new JSONArray(new String(valuesBytes, "UTF-8"));
						ArrayList<String> stationLatLong = new ArrayList<String>();
						for (int i = 0; i < values.length(); i++) {
							stationLatLong.add(values.getString(i));
						}
						for (int i = 0; i < stationNames.size(); i++) {
							try {
								// Takes the code between the first "(" and ")", so "Central Jn
								// (CNJ)" gives "CNJ". A name with no ")" makes substring throw,
								// and the inner catch skips only that stop.
								String searchShortCode = stationNames.get(i).substring(stationNames.get(i).indexOf("(") + 1, stationNames.get(i).indexOf(")")).trim();
								int position = stationShortCode.indexOf(searchShortCode);
								if (position == -1) {
									System.out.println(i + ":.... DATA :: NOT FOUND -- " + searchShortCode);
								} else {
									// Splits at commas and keeps the first two parts. The name
									// part drops the bracketed code but keeps any space before
									// "(".
									String[] latlong = stationLatLong.get(position).split(",");
									ArrayList<String> station = new ArrayList<String>();
									station.add(latlong[0]);
									station.add(latlong[1]);
									station.add(stationNames.get(i).substring(0, stationNames.get(i).indexOf("(")));
									stationCoordinates.add(station);
								}
							} catch (Exception e) {
								System.out.println(i + ". DATA :: Data Adapter - Error Catched:: " + e.getMessage());
							}
						}
						System.out.println("DATA :: Data :: " + stationNames.size());
						System.out.println("DATA :: LatLong :: " + stationCoordinates.size());
						// With no located stops nothing is drawn and the camera stays on the
						// onMapReady view.
						if (stationCoordinates.size() != 0 && stationNames.size() != 0) {
							for (int i = 0; i < stationCoordinates.size(); i++) {
								googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(stationCoordinates.get(i).get(0)), Double.parseDouble(stationCoordinates.get(i).get(1)))).title(stationCoordinates.get(i).get(2)).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
								// Each line joins a stop to the previous located stop, so a stop
								// without coordinates is bridged by a straight segment between its
								// neighbours.
								if (i != 0) {
									googleMap.addPolyline((new PolylineOptions()).add(
											new LatLng(Double.parseDouble(stationCoordinates.get(i - 1).get(0)), Double.parseDouble(stationCoordinates.get(i - 1).get(1))),
											new LatLng(Double.parseDouble(stationCoordinates.get(i).get(0)), Double.parseDouble(stationCoordinates.get(i).get(1)))
									).width(8).color(Color.RED));
								}
							}
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							for (ArrayList<String> point : stationCoordinates) {
								builder.include(new LatLng(Double.parseDouble(point.get(0)), Double.parseDouble(point.get(1))));
							}

							// Animates to fit all located stops with 50 pixels of padding.
							googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
						}

					} catch (Exception e) {
					}
				}
			}, new Response.ErrorListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onErrorResponse(VolleyError error) {
					// Cancel checks getActivity() for null before finishing; Retry goes back
					// through networkconn.
					try {
						new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.server_error)).setMessage(getResources().getString(R.string.msg_server_error)).setIcon(R.drawable.alert_logo).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (getActivity() != null)
									getActivity().finish();
							}
						}).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								networkconn();
							}
						}).create().show();
						System.out.println("DATA :: :: catch2:::::::::::::" + error.getMessage());
					} catch (Exception e) {
					}
				}
			});
			// Adding request to request queue
			AppController.getInstance().addToRequestQueue(strReq, tag_string_req);

		} catch (Exception e) {
		}
	}

	/**
	 * Same check as in RouteListFragment: true only when mobile or Wi-Fi reports connected, and
	 * false for a null context or service.
	 */
	@SuppressWarnings("deprecation")
	public static final boolean isNetworkConnected(Context c) {

		if (c == null)
			return false;

		ConnectivityManager mgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mgr == null)
			return false;

		NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected());

	}

	/**
	 * When offline it shows a non-cancelable dialog whose Yes repeats the check and whose No
	 * finishes the activity; when online it calls getStations. Exceptions are swallowed.
	 */
	@SuppressWarnings("deprecation")
	public void networkconn() {
		try {


			if (!isNetworkConnected(getActivity().getApplicationContext())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(getResources().getString(R.string.msg_connect_internet))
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
										getActivity().finish();

									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				getStations();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_route_map, container, false);
		prefs = getActivity().getSharedPreferences("mobi.almenex.livetrainlocation.tool", Context.MODE_PRIVATE);
		// The map is a child fragment inside this layout, so it is found through the child
		// fragment manager. The route loads only after getMapAsync calls onMapReady.
		map = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
		map.getMapAsync(this);

		return view;
	}

	@Override
	public void onMapReady(GoogleMap mMap) {
		mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

		// A fixed starting view at zoom 4.1, shown until the route bounds replace it.
		LatLng center = new LatLng(23.792585, 80.626257);
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 4.1f));

		mMap.getUiSettings().setZoomControlsEnabled(true);

		// Must be set before networkconn, because getStations draws on this field.
		googleMap = mMap;

		networkconn();
	}
}
