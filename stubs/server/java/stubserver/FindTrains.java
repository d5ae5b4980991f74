/*
 * Stand-in for the trains-between-stations service (api.indianrails.in/findtrains, findtrains.example): the trains
 * of trains.json that call at the first station and later at the second, with times, duration, distance, average
 * speed, the weekdays they leave the first station, their classes and general-quota fares. None: a 404.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class FindTrains {
    private FindTrains() {
    }

    static void register() {
        StubServer.route("api.indianrails.in", "/findtrains", FindTrains::find);
        StubServer.route("findtrains.example", "/api/findtrains", FindTrains::find);
    }

    /** GET ...findtrains?fromStation=<code>&toStation=<code> */
    private static void find(HttpExchange ex) throws Exception {
        Map<String, String> q = StubServer.query(ex);
        JSONArray trains = new JSONArray();
        for (Data.Train train : Data.trains().values()) {
            Journey j = Journey.of(train, q.get("fromStation"), q.get("toStation"));
            if (j == null) {
                continue;
            }
            StringBuilder classes = new StringBuilder();
            JSONArray fares = new JSONArray();
            for (String cls : Journey.CLASSES) {
                classes.append(train.classes.contains(cls) ? '1' : '0');
            }
            // the fares' order: 1A 2A 3A CC FC SL 2S 3E
            for (String cls : new String[] {"1A", "2A", "3A", "CC", "FC", "SL", "2S", "3E"}) {
                fares.put(train.classes.contains(cls) ? String.valueOf(j.fare(cls, "GN")[10]) : "0");
            }
            trains.put(new JSONObject()
                    .put("trainNumber", train.number)
                    .put("trainName", train.name)
                    .put("originStation", station(j.from))
                    .put("destinationStation", station(j.to))
                    .put("departureTime", j.from.dep)
                    .put("arrivalTime", j.to.arr)
                    .put("duration", String.format("%d.%02d", j.minutes() / 60, j.minutes() % 60))
                    .put("daysOfWeek", j.days())
                    .put("classes", classes.toString())
                    .put("fares", fares)
                    .put("distance", String.valueOf(j.km()))
                    .put("avgSpeed", String.valueOf(Math.round(j.km() * 60f / j.minutes())))
                    .put("pantry", j.catering() ? "1" : "0")
                    .put("trainType", train.name.replaceAll(".* ", "").toUpperCase()));
        }
        if (trains.length() == 0) {
            StubServer.send(ex, 404, "application/json", new JSONObject().put("message", "No train runs between these stations").toString());
        } else {
            StubServer.send(ex, 200, "application/json", new JSONObject().put("trainData", trains).toString());
        }
    }

    private static String station(Data.Stop stop) {
        return Data.station(stop.code).name + " (" + stop.code + ")";
    }
}
