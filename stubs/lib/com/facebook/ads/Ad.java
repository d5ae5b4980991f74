/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 * Only the members that the app calls; every ad load ends in onError with a no-fill error.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
