/*
 * Stand-in for Google Play services location (com.google.android.gms.location), which only Google's repository
 * serves: reads the transition (and an error code, if any) that the device's geofence intent carries.
 */
package com.google.android.gms.location;

import android.content.Intent;

public class GeofencingEvent {
    static final String EXTRA_TRANSITION = "gms.location.geofence_transition";
    static final String EXTRA_ERROR = "gms.location.geofence_error";

    private final Intent intent;

    private GeofencingEvent(Intent intent) {
        this.intent = intent;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent);
    }

    public boolean hasError() {
        return getErrorCode() != -1;
    }

    public int getErrorCode() {
        return intent.getIntExtra(EXTRA_ERROR, -1);
    }

    public int getGeofenceTransition() {
        return intent.getIntExtra(EXTRA_TRANSITION, -1);
    }
}
