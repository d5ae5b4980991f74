/*
 * Stand-in for the fare services: api.indianrails.in/fare (the twelve fare lines of TrainFareDetails) and
 * fare-enquiry.example/api/fare (FareQueryResult's journey and fare list), by the fare rule of fares.json. A
 * train that does not take the journey gets error (indianrails) or a 404 (fare-enquiry).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

final class Fares {
    private Fares() {
    }

    static void register() {
        StubServer.route("api.indianrails.in", "/fare", Fares::fare);
        StubServer.route("fare-enquiry.example", "/api/fare", Fares::enquiry);
    }

    /** GET /fare?trainNo=&dt=<dd-MM-yyyy>&sourceStation=<code>&destinationStation=<code>&class=&quota= */
    private static void fare(HttpExchange ex) throws Exception {
        Map<String, String> q = StubServer.query(ex);
        Journey j = Journey.of(Data.train(q.get("trainNo")), q.get("sourceStation"), q.get("destinationStation"));
        String problem = Journey.problem(j, q.get("class"), q.get("dt"));
        JSONObject answer = problem != null ? new JSONObject().put("error", problem)
                : new JSONObject().put("fareDetail", lines(j, q.get("class"), q.get("quota")));
        StubServer.send(ex, 200, "application/json", answer.toString());
    }

    /** GET /api/fare?trainNo=<number - name>&dt=&sourceStation=<Name - CODE>&destinationStation=<Name - CODE>&class=&quota= */
    private static void enquiry(HttpExchange ex) throws Exception {
        Map<String, String> q = StubServer.query(ex);
        String from = q.get("sourceStation"), to = q.get("destinationStation");
        Data.Train train = Data.train(q.get("trainNo").split("-")[0]);
        Journey j = Journey.of(train, from.substring(from.lastIndexOf('-') + 1), to.substring(to.lastIndexOf('-') + 1));
        String problem = Journey.problem(j, q.get("class"), q.get("dt"));
        if (problem != null) {
            StubServer.send(ex, 404, "application/json", new JSONObject().put("error", problem).toString());
            return;
        }
        JSONObject journey = new JSONObject().put("trainNo", train.number + " - " + train.name).put("trainName", train.name)
                .put("dt", q.get("dt")).put("sourceStation", from).put("destinationStation", to).put("quota", q.get("quota"));
        StubServer.send(ex, 200, "application/json", new JSONObject().put("clusterStation", new JSONArray().put(journey))
                .put("fareDetail", lines(j, q.get("class"), q.get("quota"))).toString());
    }

    private static JSONArray lines(Journey j, String cls, String quota) throws Exception {
        int[] fare = j.fare(cls, quota);
        JSONArray lines = new JSONArray();
        for (int i = 0; i < fare.length; i++) {
            lines.put(new JSONObject().put("fareType", Journey.FARE_TYPES[i]).put("fare", String.valueOf(fare[i])));
        }
        return lines;
    }
}
