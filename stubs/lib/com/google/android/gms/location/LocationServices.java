/*
 * Stand-in for Google Play services location (com.google.android.gms.location), which only Google's repository
 * serves. A device: FusedLocationApi answers the last location that a test sets (setLastLocation, also delivered
 * to the listeners that asked for updates and have not removed them); GeofencingApi keeps the geofences the app
 * registers, and trigger() sends a geofence's PendingIntent with a transition, as the system does when the device
 * crosses it.
 * A client of a new application (a new test) connects to a fresh device.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationServices {
    public static final Api API = new Api() {
        @Override
        protected void connect(Context application) {
            if (application != device) {
                device = application;
                last = null;
                listeners.clear();
                GeofencingApi.registered.clear();
            }
        }
    };
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private static Context device;
    private static Location last;
    private static final List<LocationListener> listeners = new ArrayList<>();

    public static class FusedLocationProviderApi {
        public Location getLastLocation(GoogleApiClient client) {
            return last;
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            listeners.add(listener);
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            listeners.remove(listener);
        }

        /** The device gets a fix: it becomes the last location and reaches the listeners. */
        public void setLastLocation(Location location) {
            last = location;
            for (LocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
        }
    }

    public static class GeofencingApi {
        /** The geofences registered, each with the PendingIntent it sends. */
        public final Map<Geofence, PendingIntent> registered = new LinkedHashMap<>();

        public void addGeofences(GoogleApiClient client, List<Geofence> geofences, PendingIntent intent) {
            for (Geofence geofence : geofences) {
                registered.put(geofence, intent);
            }
        }

        /** The device crosses the geofence: its PendingIntent is sent with the transition, if it was asked for. */
        public void trigger(String requestId, int transition) throws PendingIntent.CanceledException {
            for (Map.Entry<Geofence, PendingIntent> entry : registered.entrySet()) {
                if (entry.getKey().requestId.equals(requestId) && (entry.getKey().transitionTypes & transition) != 0) {
                    entry.getValue().send(device, 0, new Intent().putExtra(GeofencingEvent.EXTRA_TRANSITION, transition));
                }
            }
        }
    }
}
