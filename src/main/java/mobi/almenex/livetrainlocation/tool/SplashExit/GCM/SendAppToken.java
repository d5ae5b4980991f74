/*
 * Registers a device token in the background by posting it, with Globals.APP_ID, as a form to
 * Globals.url_gcm. The response body is read line by line, parsed as JSON, and a true "status"
 * field stores the boolean preference "token" as true. Every exception inside the request is
 * swallowed, so the task always ends with null and the preference is left unset on failure; the
 * finally block shuts down the client's connection manager on every path.
 */
package mobi.almenex.livetrainlocation.tool.SplashExit.GCM;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import mobi.almenex.livetrainlocation.tool.R;
import mobi.almenex.livetrainlocation.tool.SplashExit.Global.Globals;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendAppToken extends AsyncTask<String, Void, Void> {
    /**
     * Used only to write the preference after a successful response.
     */
    Context context;
    InputStream in;
    JSONObject jmainobj;
    /**
     * Set from the HTTP response, along with in and jmainobj, during doInBackground.
     */
    int statusCode;

    public SendAppToken(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... tokens) {
        // The caller must pass at least one string; index 0 is read before the try, so an empty
        // argument list throws out of doInBackground.
        Log.i("Token", tokens[0]);
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Globals.url_gcm);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("app_id", Globals.APP_ID));
            nameValuePairs.add(new BasicNameValuePair("device_token", tokens[0]));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            this.statusCode = response.getStatusLine().getStatusCode();
            try {
                this.in = response.getEntity().getContent();
                // The body is decoded as ISO-8859-1 and the line breaks are dropped, since only
                // the joined text is parsed.
                BufferedReader reader = new BufferedReader(new InputStreamReader(this.in, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line != null) {
                        sb.append(line);
                        System.out.println(sb);
                    } else {
                        this.in.close();
                        // A body that is not a JSON object throws here and is caught below,
                        // returning without touching the preference.
                        this.jmainobj = new JSONObject(sb.toString());
                        Log.e("token: ", " " + this.jmainobj);
                        if (this.jmainobj != null) {
                            try {
                                // A missing or non-boolean "status" throws and is ignored, also
                                // leaving the preference unchanged.
                                boolean status = this.jmainobj.getBoolean("status");
                                if (status) {
                                    Globals.setPrefBoolean(this.context, "token", true);
                                }
                            } catch (Exception e) {
                            }
                            return null;
                        }
                        return null;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            Log.e("Fail bg1", e.toString());
            return null;
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
