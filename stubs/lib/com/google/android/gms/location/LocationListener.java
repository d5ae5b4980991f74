/*
 * Stand-in for Google Play services location (com.google.android.gms.location), which only Google's repository
 * serves: hears the fixes that LocationServices.FusedLocationApi delivers.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
