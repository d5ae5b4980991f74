/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 * Only the members that the app calls; every ad load ends in onError with a no-fill error.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        listen(listener);
    }

    /**
     * Always false here, where no ad ever loads; the real SDK shows a loaded interstitial and
     * returns true.
     */
    public boolean show() {
        return false;
    }
}
