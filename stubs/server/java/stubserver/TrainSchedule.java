/*
 * Stand-in for the train-schedule APIs (timetable-api.example, route-backend.example, schedule-api.example,
 * newsatrainschedule.appspot.com): a train's running days, stops (times, distance, average delay, platform, day)
 * and coach order as JSON, from trains.json and the delays of running.json.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

final class TrainSchedule {
    private TrainSchedule() {
    }

    static void register() {
        StubServer.route("timetable-api.example", "/newtrainschedule", TrainSchedule::schedule);
        StubServer.route("route-backend.example", "/api/newtrainschedule", TrainSchedule::schedule);
        StubServer.route("schedule-api.example", "/api/newtrainschedule", TrainSchedule::schedule);
        StubServer.route("newsatrainschedule.appspot.com", "/api/newtrainschedule", TrainSchedule::schedule);
    }

    /** GET ...newtrainschedule?trainNum=<number> */
    private static void schedule(HttpExchange ex) throws Exception {
        Data.Train train = Data.train(StubServer.query(ex).get("trainNum"));
        if (train == null) {
            StubServer.send(ex, 404, "application/json", new JSONObject().put("message", "No train with this number").toString());
            return;
        }
        JSONArray delays = Data.object("running.json").optJSONArray(train.number);
        JSONArray stops = new JSONArray();
        for (int i = 0; i < train.stops.size(); i++) {
            Data.Stop stop = train.stops.get(i);
            stops.put(new JSONObject()
                    .put("stationName", Data.station(stop.code).name + " (" + stop.code + ")")
                    .put("arrivalTime", stop.arr.isEmpty() ? "Source" : stop.arr)
                    .put("departureTime", stop.dep.isEmpty() ? "Destination" : stop.dep)
                    .put("distance", String.valueOf(stop.km))
                    .put("avgDelay", (delays == null ? 0 : delays.optInt(i)) + " min")
                    .put("platform", stop.platform)
                    .put("day", String.valueOf(stop.day)));
        }
        JSONObject answer = new JSONObject().put("daysRunning", "Runs On: " + String.join(" ", train.days)).put("scheduleData", stops)
                .put("coachPosition", String.join("   ", train.coaches));
        StubServer.send(ex, 200, "application/json", answer.toString());
    }
}
