/*
 * Static state shared by the splash and exit screens: server addresses, app id, links and the
 * promoted app lists. It also has helpers for one private SharedPreferences file and a network
 * check. getInstance lazily creates a stateless singleton, which only getPrefString needs; the
 * other helpers are static.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.SplashExit.modal.AppList;

public class Globals {
    /**
     * Every pref helper reads and writes this one file name.
     */
    private static final String PREF_NAME = "mobi.almenex.livetrainlocation.tool";

    public static String strURL = "http://apps.almenex.example";
    /**
     * Built from strURL when the class is initialized, so changing strURL later does not update
     * it.
     */
    public static String url_gcm = strURL + "/app_token";
    public static String APP_ID = "mobi_almenex_livetrainlocation_tool";
    public static String privacyPolicy;
    public static String accountLink;
    /**
     * These lists are mutable statics shared by every screen that reads them.
     */
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();

    private static Globals instance;

    /**
     * The context argument is not used, and the instance holds no fields of its own.
     */
    public static Globals getInstance(Context context) {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getPrefString(Context context, String key) {
        // A missing key gives an empty string, not null.
        return prefs(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but reads through the same preferences see the new
        // value right away.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; that case and a missing
        // manager both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Typeface setFont(Context context) {
        // This always returns the default typeface and never reads the context.
        return Typeface.DEFAULT;
    }
}
