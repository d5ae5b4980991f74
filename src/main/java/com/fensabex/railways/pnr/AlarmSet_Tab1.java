/*
 * Lets the user pick a destination station from the offline database and sets an alarm for it. The
 * station rows are loaded once per view, and their names, taken from column 0, feed the
 * suggestions; a pick is found again by its index in names, which lines up with stations. Setting
 * an alarm records it in Alarm_SQLite under a fresh UUID and registers a geofence with the same
 * id, whose enter and exit events go to GeofenceTransitionsIntentService1. The location client
 * connects when the view is created and disconnects when it is destroyed.
 */
package com.fensabex.railways.pnr;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.fensabex.railways.pnr.Offline.SQLite.Freeappscollection_DataAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import mobi.almenex.livetrainlocation.tool.R;

/** Pick a destination station; setting the alarm stores it and registers a geofence around the station. */
public class AlarmSet_Tab1 extends Fragment {
    /**
     * Radius of the circular region around the station's coordinates, 5 km.
     */
    private static final float RADIUS_METRES = 5000;
    /**
     * Each row is read in setAlarm as name, latitude and longitude at indexes 0, 1 and 2. names
     * keeps the same order, so an index into one list fits the other.
     */
    ArrayList<ArrayList<String>> stations;
    ArrayList<String> names;
    AutoCompleteTextView stationField;
    GoogleApiClient apiClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarmset_fragment_tab1, container, false);
        Freeappscollection_DataAdapter dbHelper = new Freeappscollection_DataAdapter(getActivity());
        dbHelper.createDatabase();
        dbHelper.open();
        stations = dbHelper.get_station_names();
        names = new ArrayList<>();
        for (ArrayList<String> station : stations) {
            names.add(station.get(0));
        }
        stationField = (AutoCompleteTextView) view.findViewById(R.id.alarm_station);
        stationField.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, names));
        view.findViewById(R.id.alarm_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAlarm(stationField.getText().toString());
            }
        });
        apiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).build();
        apiClient.connect();
        return view;
    }

    @Override
    public void onDestroyView() {
        apiClient.disconnect();
        super.onDestroyView();
    }

    void setAlarm(String name) {
        // Only an exact name from the list is accepted. If a name appears twice, indexOf returns
        // the first row.
        int index = names.indexOf(name);
        if (index < 0) {
            Toast.makeText(getActivity(), R.string.alarm_pick_station, Toast.LENGTH_SHORT).show();
            return;
        }
        // Without fine location, the permission is requested and this tap ends without storing
        // anything or registering a geofence.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        ArrayList<String> station = stations.get(index);
        // The UUID links the stored row, the geofence request id and the service extras. Its
        // hashCode is the PendingIntent request code, so each alarm gets its own intent unless two
        // hashes are equal.
        String uuid = UUID.randomUUID().toString();
        new Alarm_SQLite(getActivity()).insertAlarm(uuid, name, DateFormat.format("dd MMM yyyy, hh:mm a", new Date()).toString());
        Intent intent = new Intent(getActivity(), GeofenceTransitionsIntentService1.class)
                .putExtra("stationLat", station.get(1)).putExtra("stationLong", station.get(2))
                .putExtra("station", name).putExtra("uuid", uuid);
        Geofence geofence = new Geofence.Builder().setRequestId(uuid)
                .setCircularRegion(Double.parseDouble(station.get(1)), Double.parseDouble(station.get(2)), RADIUS_METRES)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).build();
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code keeps its
        // identity but takes these new extras.
        LocationServices.GeofencingApi.addGeofences(apiClient, Collections.singletonList(geofence),
                PendingIntent.getService(getActivity(), uuid.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Clearing the field readies it for the next pick, and the toast names the station that
        // was set.
        stationField.setText("");
        Toast.makeText(getActivity(), getString(R.string.alarm_set_for, name), Toast.LENGTH_SHORT).show();
    }
}
