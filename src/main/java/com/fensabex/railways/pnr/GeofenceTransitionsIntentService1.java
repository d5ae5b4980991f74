/*
 * Responds to geofence events for a destination alarm. onHandleIntent reads the station's
 * coordinates, name and alarm id from the intent extras. An exit transition posts an "Exited"
 * notification, any other unhandled transition posts an "Error" one, and enter or dwell connects a
 * GoogleApiClient for location. Once connected, the current position comes from the last known
 * location or, if there is none, from high-accuracy updates routed back through onLocationChanged.
 * The distance to the station is then announced in a notification, the alarm's row is deleted, and
 * location updates and the client are shut down.
 */
package com.fensabex.railways.pnr;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.fensabex.railways.pnr.Activity.AlarmActivityFreeappscollection;

import mobi.almenex.livetrainlocation.tool.R;

public class GeofenceTransitionsIntentService1 extends IntentService implements LocationListener {
    String stationName = null;
    double stationLatitude = 0.0;
    double stationLongitude = 0.0;
    GoogleApiClient apiClient;
    /**
     * Runs once on connection and again from onLocationChanged when there was no last known
     * location. Clearing alarmId after a successful notification is what stops later updates from
     * notifying and deleting again.
     */
    private GoogleApiClient.ConnectionCallbacks connectionAddListener = new GoogleApiClient.ConnectionCallbacks() {
        @SuppressLint({"MissingPermission"})
        public void onConnected(Bundle bundle) {
            System.out.println("GFTIS:- onConnected");
            android.location.Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (lastLocation != null) {
                latitude = lastLocation.getLatitude();
                longitude = lastLocation.getLongitude();
            } else {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, GeofenceTransitionsIntentService1.this);
                return;
            }
            try {
                android.location.Location station = new android.location.Location("");
                station.setLatitude(stationLatitude);
                station.setLongitude(stationLongitude);
                android.location.Location here = new android.location.Location("");
                here.setLatitude(latitude);
                here.setLongitude(longitude);
                // distanceTo gives metres, so dividing by 1000 and formatting to one decimal turns
                // 2345 m into "2.3".
                showNotification("You're about to reach your Destination",
                        "You are " + String.format("%.1f", station.distanceTo(here) / 1000.0f) + " KMS away from " + stationName + " station.");
                new Alarm_SQLite(GeofenceTransitionsIntentService1.this).deleteRow(alarmId);
                alarmId = null;
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, GeofenceTransitionsIntentService1.this);
                apiClient.disconnect();
            } catch (Exception e) {
                System.out.println("GFTIS:- Error catched in finding distance between the locations.");
            }
        }

        public void onConnectionSuspended(int cause) {
            System.out.println("GFTIS:- onConnectionSuspended");
        }
    };
    private GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        public void onConnectionFailed(ConnectionResult connectionResult) {
            System.out.println("GFTIS:- onConnectionFailed");
        }
    };
    String alarmId = null;
    double latitude = 0.0;
    LocationRequest locationRequest;
    double longitude = 0.0;

    public GeofenceTransitionsIntentService1() {
        super("GeofenceTransitionsIntentService1");
    }

    /**
     * Stores the new fix and, while an alarm is still pending, reruns the connection handler so it
     * follows the same distance-and-notify path.
     */
    public void onLocationChanged(android.location.Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        if (alarmId != null) connectionAddListener.onConnected(null);
    }

    protected void onHandleIntent(Intent intent) {
        System.out.println("GFTIS:- onHandleIntent");
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent.hasError()) {
            System.out.println("GFTIS:- Goefencing Error " + geofencingEvent.getErrorCode());
            return;
        }
        // Parsing happens before the transition check, so a missing or non-numeric stationLat or
        // stationLong extra throws here for every event type.
        this.stationLatitude = Double.parseDouble(intent.getStringExtra("stationLat"));
        this.stationLongitude = Double.parseDouble(intent.getStringExtra("stationLong"));
        this.stationName = intent.getStringExtra("station");
        this.alarmId = intent.getStringExtra("uuid");
        // Updates are requested at high accuracy every 1000 ms; this request is used only when
        // onConnected finds no last known location.
        this.locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000).setFastestInterval(1000);
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        System.out.println("GFTIS:- geofenceTransition = " + geofenceTransition + " Enter : 1Exit : 2");
        // Enter and dwell share the location path; exit and anything else only post a notification
        // and return.
        if (geofenceTransition != Geofence.GEOFENCE_TRANSITION_ENTER && geofenceTransition != Geofence.GEOFENCE_TRANSITION_DWELL) {
            if (geofenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT) {
                showNotification("Error", "Error");
                System.out.println("GFTIS:- Error");
                return;
            }
            System.out.println("GFTIS:- Showing Notification...");
            showNotification("Exited", "Exited from Station Range");
            return;
        }
        this.apiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this.connectionAddListener)
                .addOnConnectionFailedListener(this.connectionFailedListener).build();
        this.apiClient.connect();
    }

    /**
     * Every notification uses id 0, so a new one replaces the one before. Tapping it opens
     * AlarmActivityFreeappscollection with the CLEAR_TOP and SINGLE_TOP flags. It plays the
     * bundled alarm tone and is dismissed when tapped.
     */
    public void showNotification(String message, String details) {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("Indian Railway").setContentText(message).setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, AlarmActivityFreeappscollection.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT)).setStyle(new NotificationCompat.BigTextStyle().bigText(details)).setPriority(NotificationCompat.PRIORITY_HIGH).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000})
                .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm_tone)).setAutoCancel(true).build());
    }
}
