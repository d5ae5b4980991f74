/*
 * Broadcast receiver bound to one SecondSplashActivity. On every broadcast it receives, it calls
 * that activity's setNetworkdetail and ignores the intent's contents.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.almenex.livetrainlocation.tool.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private final SecondSplashActivity activity;

    public NetworkChangeReceiver(SecondSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.setNetworkdetail();
    }
}
