/* Stand-in for Google Play services maps (see SupportMapFragment). */
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControls;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
