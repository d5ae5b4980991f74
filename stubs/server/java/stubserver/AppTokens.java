/*
 * Stand-in for the push-token registration of the promoted-apps service: keeps each token it is sent
 * and answers whether the app id is one it knows (stubs/server/data/apps.json).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppTokens {
    /** The device tokens received, in order. */
    public static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    private AppTokens() {
    }

    static void register() {
        StubServer.route(PromoApps.HOST, "/app_token", AppTokens::token);
    }

    /** POST /app_token with form fields app_id and device_token. */
    private static void token(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.form(ex);
        boolean known = Data.contains(Data.object("apps.json").getJSONArray("app_ids"), form.get("app_id"));
        if (known) {
            RECEIVED.add(form.get("device_token"));
        }
        StubServer.send(ex, 200, "application/json", new JSONObject().put("status", known).toString());
    }
}
