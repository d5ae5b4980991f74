/*
 * Stand-in for the promoted-apps ("more apps") service: the app lists for the splash and exit screens,
 * built from stubs/server/data/apps.json.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

final class PromoApps {
    static final String HOST = "apps.almenex.example";

    private PromoApps() {
    }

    static void register() {
        StubServer.route(HOST, "/app_link/", PromoApps::appLink);
    }

    /** GET /app_link/<list>/<app id> (the app sends a double slash before the id). */
    private static void appLink(HttpExchange ex) throws Exception {
        JSONObject apps = Data.object("apps.json");
        String[] parts = ex.getRequestURI().getPath().replaceAll("/+", "/").split("/");
        JSONArray list = parts.length == 4 ? apps.getJSONObject("lists").optJSONArray(parts[2]) : null;
        if (list == null || !Data.contains(apps.getJSONArray("app_ids"), parts[3])) {
            StubServer.send(ex, 404, "application/json", "{\"status\": false}");
            return;
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject app = list.getJSONObject(i);
            String pkg = app.getString("package");
            data.put(new JSONObject()
                    .put("application_name", app.getString("name"))
                    .put("application_link", "https://play.google.com/store/apps/details?id=" + pkg)
                    .put("icon_link", "http://" + HOST + "/icon/" + pkg + ".png"));
        }
        JSONObject answer = new JSONObject()
                .put("privacy_link", apps.getString("privacy_link"))
                .put("ac_link", apps.getString("ac_link"))
                .put("data", data);
        StubServer.send(ex, 200, "application/json", answer.toString());
    }
}
