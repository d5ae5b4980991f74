/*
 * Stand-in for the live-station API (api.indianrails.in/livestation): the trains due at a station in the next
 * hours (India time), computed from the schedules (trains.json), their running days and the delays of
 * running.json, with the scheduled and expected times and the platform; a title saying so when none is due.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

final class LiveStation {
    private static final int HOURS = 4;

    private LiveStation() {
    }

    static void register() {
        StubServer.route("api.indianrails.in", "/livestation", LiveStation::station);
    }

    /** GET /livestation?station=<code> */
    private static void station(HttpExchange ex) throws Exception {
        Data.Station station = Data.station(StubServer.query(ex).get("station"));
        if (station == null) {
            StubServer.send(ex, 404, "application/json", new JSONObject().put("errorMessage", "No station with this code").toString());
            return;
        }
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Asia/Kolkata"));
        int minute = now.getHour() * 60 + now.getMinute();
        List<long[]> due = new ArrayList<>();
        List<JSONObject> rows = new ArrayList<>();
        JSONObject running = Data.object("running.json");
        for (Data.Train train : Data.trains().values()) {
            int i = train.indexOf(station.code);
            if (i < 0) {
                continue;
            }
            Data.Stop stop = train.stops.get(i);
            int late = 0;
            JSONArray delays = running.optJSONArray(train.number);
            for (int j = 0; delays != null && j <= i; j++) {
                late = delays.isNull(j) ? late : delays.getInt(j);
            }
            for (int day = -2; day <= 1; day++) {
                LocalDate start = now.toLocalDate().plusDays(day);
                int arrival = day * 1440 + stop.arrival() + late;
                if (train.runsOn(start) && day * 1440 + stop.departure() + late >= minute && arrival < minute + HOURS * 60) {
                    due.add(new long[] {arrival, rows.size()});
                    rows.add(new JSONObject().put("trainNumber", train.number + " " + train.name)
                            .put("scheduledTime", hhmm(stop.arrival())).put("delay", late == 0 ? "On time" : late + " min late")
                            .put("estimatedTime", hhmm(stop.arrival() + late)).put("platformNo", stop.platform));
                }
            }
        }
        due.sort((a, b) -> Long.compare(a[0], b[0]));
        JSONArray schedule = new JSONArray();
        for (long[] d : due) {
            schedule.put(rows.get((int) d[1]));
        }
        String at = station.name + " (" + station.code + ") in the next " + HOURS + " hours, from " + hhmm(minute) + " IST";
        JSONObject answer = new JSONObject().put("titleString", (due.isEmpty() ? "No train is due at " : "Trains due at ") + at)
                .put("scheduleData", schedule);
        StubServer.send(ex, 200, "application/json", answer.toString());
    }

    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
    }
}
