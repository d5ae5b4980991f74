/*
 * Stand-in for Google Play services location (com.google.android.gms.location), which only Google's repository
 * serves: how often fixes are wanted. The stand-in device delivers each fix that a test sets, so nothing is kept.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
