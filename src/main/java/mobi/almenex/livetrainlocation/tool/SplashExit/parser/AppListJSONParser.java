/*
 * Fetches a list of promoted apps with a Volley GET and hands it to the calling context.
 * SelectAllApps builds the URL and queues the request. On reply it caches the raw JSON under a
 * splash or exit preference key and stores the privacy and account links in Globals. It then turns
 * the "data" array into AppList objects through SetAppListPropertiesFromJSONArray. The result goes
 * to OnAppListReceived on the context, which must implement AppListListener. Failure paths pass
 * null instead of a list, and isExit is echoed back so one listener can tell the two fetches
 * apart.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fensabex.railways.pnr.AppController;

import java.util.ArrayList;

import mobi.almenex.livetrainlocation.tool.SplashExit.Global.Globals;
import mobi.almenex.livetrainlocation.tool.SplashExit.modal.AppList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {
    /**
     * Filled by casting the context just before each callback rather than in a constructor.
     */
    AppListListener objAppListListener;

    // Read the value of all parameters from the response object received from the server in parameter jsonArray.
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray) {
        ArrayList<AppList> appLists = new ArrayList<>();
        try {
            // Example: an array of two complete objects gives two AppList entries in array order;
            // if the second lacks "icon_link", getString throws and the method returns null, not a
            // one-item list.
            for (int i = 0; i < jsonArray.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                appLists.add(objAppList);
            }
            return appLists;
        } catch (Exception e) {
            return null;
        }
    }

    //select apps list for cross promotion.
    public void SelectAllApps(final Context context, String typeUrl, final boolean isExit) {

        try {
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            // Example: typeUrl "exit" yields strURL, then "exit/", then APP_ID, so the same server
            // path pattern serves both splash and exit lists.
            String json_url = Globals.strURL + typeUrl + "/" + Globals.APP_ID;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, json_url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Enter the response object and send to SetAppListPropertiesFromJSONArray function.
                            try {
                                Log.e("reponse v splash_screen", response.toString());
                                if (response != null) {
                                    if (isExit) {
                                        // The raw reply is saved before any field is read, so it
                                        // stays cached even when a later getString or getJSONArray
                                        // throws and the listener receives null.
                                        Globals.setPrefString(context, "exit_json", response.toString());
                                    } else {
                                        Globals.setPrefString(context, "splash_json", response.toString());
                                    }
                                    // getString throws JSONException when a key is absent, which
                                    // jumps to the catch below and reports null.
                                    Globals.privacyPolicy = response.getString("privacy_link");
                                    Globals.accountLink = response.getString("ac_link");
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    if (jsonArray != null) {
                                        // The cast throws ClassCastException when the context does
                                        // not implement AppListListener.
                                        objAppListListener = (AppListListener) context;
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley calls this for network failures, timeouts and HTTP error codes; each
                    // is reported to the listener as null with the same isExit flag.
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });
            // The request runs asynchronously, so this method returns before either callback
            // fires.
            requestQueue.add(jsonObjectRequest);
       } catch (Exception e) {
            // Covers exceptions thrown while building or queueing the request; here the listener
            // gets null at once, before this method returns.
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    //interface for retrieving the response in the calling context, which must implement it.
    public interface AppListListener {
        /**
         * objAppList is null on failure; isExit equals the flag passed to SelectAllApps, telling
         * the receiver which list arrived.
         */
        public void OnAppListReceived(ArrayList<AppList> objAppList, boolean isExit);
    }
}
