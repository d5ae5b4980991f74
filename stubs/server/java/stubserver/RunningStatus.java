/*
 * Stand-in for the running-status site (runningstatus.in): the page of a train's run that leaves its source
 * yesterday, today or tomorrow (India time), computed from the schedule (trains.json), the delays reported
 * at its stops (running.json) and the current time: stops passed, expected times, the running message.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

final class RunningStatus {
    static final String HOST = "runningstatus.in";
    private static final ZoneId INDIA = ZoneId.of("Asia/Kolkata");
    private static final List<String> DAYS = Arrays.asList("yesterday", "today", "tomorrow");

    private RunningStatus() {
    }

    static void register() {
        StubServer.route(HOST, "/status/", RunningStatus::status);
    }

    /** GET /status/<train>-<yesterday|today|tomorrow> */
    private static void status(HttpExchange ex) throws Exception {
        String ask = ex.getRequestURI().getPath().substring("/status/".length());
        int dash = ask.lastIndexOf('-');
        Data.Train train = dash < 0 ? null : Data.train(ask.substring(0, dash));
        int offset = DAYS.indexOf(ask.substring(dash + 1)) - 1;
        ZonedDateTime now = ZonedDateTime.now(INDIA);
        LocalDate start = now.toLocalDate().plusDays(offset);
        String date = start.format(DateTimeFormatter.ofPattern("dd MMM yyyy"));
        StringBuilder page = new StringBuilder("<html><body>");
        if (train == null || offset < -1) {
            page.append(content("Running Status")).append(content("Invalid train number. Please check the train number and the day."));
        } else if (!train.runsOn(start)) {
            page.append(title(train)).append(content(train.number + " " + train.name))
                    .append(content("No run on " + date + ". The train does not leave its source on that day."));
        } else {
            page.append(title(train)).append(run(train, Duration.between(start.atStartOfDay(INDIA), now).toMinutes(), date));
        }
        StubServer.send(ex, 200, "text/html", page.append("</body></html>").toString());
    }

    private static String run(Data.Train train, long now, String date) throws Exception {
        JSONArray delays = Data.object("running.json").optJSONArray(train.number);
        int late = delays == null ? 0 : delays.optInt(0);
        boolean started = train.stops.get(0).departure() + late <= now;
        String message = "Yet to start from " + name(train.stops.get(0)) + ", " + lateness(late) + ".";
        StringBuilder rows = new StringBuilder();
        int lastDeparture = 0;
        for (int i = 0; i < train.stops.size(); i++) {
            Data.Stop stop = train.stops.get(i);
            boolean first = i == 0, last = i == train.stops.size() - 1;
            boolean reported = delays == null || !delays.isNull(i);
            if (reported && delays != null) {
                late = delays.getInt(i);
            }
            int arrival = stop.arrival() + late, departure = stop.departure() + late;
            boolean arrived = !first && arrival <= now, left = !last && departure <= now;
            String times = !started ? "Waiting for Update" : (arrived || left) && !reported ? "No Update"
                    : "E.T.A.: " + (first ? "Source" : hhmm(arrival)) + " / E.T.D.: " + (last ? "Destination" : hhmm(departure));
            String status = "", speed = "";
            if (reported && (arrived || left)) {
                status = (left ? "Departed, " : "Arrived, ") + lateness(late);
                message = (left ? "Departed from " + name(stop) + " at " + hhmm(departure) : "Arrived at " + name(stop) + " at " + hhmm(arrival))
                        + ", " + lateness(late) + ".";
            }
            if (reported && arrived) {
                speed = (stop.km - train.stops.get(i - 1).km) * 60 / Math.max(1, arrival - lastDeparture) + " km/h";
            }
            lastDeparture = departure;
            rows.append("<tr><td>").append(name(stop)).append("</td><td>").append(stop.platform)
                    .append("</td><td>").append(first ? "Source" : hhmm(stop.arrival()))
                    .append("</td><td>").append(last ? "Destination" : hhmm(stop.departure()))
                    .append("</td><td>").append(times).append("</td><td>").append(speed)
                    .append("</td><td>").append(status).append("</td></tr>");
        }
        return content(train.number + " " + train.name + ", run of " + date)
                + content("Updated " + hhmm((int) now) + " IST. " + message)
                + "<table class=\"table table-striped table-bordered\"><thead><tr><th>Station</th><th>PF</th><th>Sch Arr</th>"
                + "<th>Sch Dep</th><th>ETA / ETD</th><th>Speed</th><th>Status</th></tr></thead><tbody>" + rows + "</tbody></table>";
    }

    private static String title(Data.Train train) {
        String route = train.stops.get(0).code + "-" + train.stops.get(train.stops.size() - 1).code;
        return "<div class=\"runningstatus-widget-title\"><h1>" + train.number + " " + train.name + " (" + route + ") Running Status</h1></div>";
    }

    private static String content(String text) {
        return "<div class=\"runningstatus-widget-content\"><p>" + text + "</p></div>";
    }

    private static String name(Data.Stop stop) {
        return Data.station(stop.code).name + " (" + stop.code + ")";
    }

    private static String lateness(int late) {
        return late == 0 ? "on time" : late + " min late";
    }

    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
    }
}
