/*
 * Stand-in for the promoted-apps ("more apps") service: the app lists for the splash and exit screens,
 * built from stubs/server/data/apps.json, a placeholder icon (app_icon.png) for each of those apps, and a plain privacy page.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

final class PromoApps {
    static final String HOST = "apps.almenex.example";

    private PromoApps() {
    }

    static void register() throws Exception {
        StubServer.route(HOST, "/app_link/", PromoApps::appLink);
        StubServer.route(HOST, "/icon/", PromoApps::icon);
        StubServer.route(HOST, URI.create(Data.object("apps.json").getString("privacy_link")).getPath(), PromoApps::privacy);
    }

    /** GET /icon/<package>.png: the placeholder icon, a 48x48 PNG, for each app of the lists. */
    private static void icon(HttpExchange ex) throws Exception {
        String pkg = ex.getRequestURI().getPath().replaceFirst("^/icon/(.*)\\.png$", "$1");
        JSONObject lists = Data.object("apps.json").getJSONObject("lists");
        for (Iterator<String> names = lists.keys(); names.hasNext(); ) {
            JSONArray list = lists.getJSONArray(names.next());
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("package").equals(pkg)) {
                    StubServer.send(ex, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/data/app_icon.png")));
                    return;
                }
            }
        }
        StubServer.notFound(ex);
    }

    /** GET the privacy_link of apps.json: a plain privacy page. */
    private static void privacy(HttpExchange ex) throws Exception {
        StubServer.send(ex, 200, "text/html", "<html><head><title>Privacy Policy</title></head><body><h1>Privacy Policy</h1>"
                + "<p>The stand-in page of the promoted-apps service.</p></body></html>");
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
