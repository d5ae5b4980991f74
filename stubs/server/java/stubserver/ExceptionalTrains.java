/*
 * Stand-in for the exceptional-trains pages of the railway's enquiry site (enquiry.indianrail.gov.in/mntes/q,
 * POST excpType=EC|EPC|ER|ED and excpDate=dd-MMM-yyyy): the HTML table of the trains that exceptions.json cancels
 * fully or partly, reschedules or diverts on their runs starting that day (dates relative to today in India).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ExceptionalTrains {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final List<String> TYPES = Arrays.asList("EC", "EPC", "ER", "ED");
    private static final String[] TITLES = {"Fully Cancelled Trains", "Partially Cancelled Trains", "Rescheduled Trains", "Diverted Trains"};

    private ExceptionalTrains() {
    }

    static void register() {
        StubServer.route("enquiry.indianrail.gov.in", "/mntes/q", ExceptionalTrains::list);
    }

    /** POST excpType=<type>&excpDate=<dd-MMM-yyyy>: title row, one header row (EC) or two (the others), the trains, a count row. */
    private static void list(HttpExchange ex) throws Exception {
        Map<String, String> form = StubServer.form(ex);
        String type = form.getOrDefault("excpType", "");
        if (!TYPES.contains(type)) {
            StubServer.send(ex, 400, "text/html", "<html><body>Invalid request</body></html>");
            return;
        }
        LocalDate date = LocalDate.parse(form.getOrDefault("excpDate", ""), DATE);
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));
        boolean full = type.equals("EC");
        StringBuilder rows = new StringBuilder();
        int count = 0;
        JSONArray all = Data.array("exceptions.json");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (e.getString("type").equals(type) && on(e.getJSONArray("on"), today, date)) {
                rows.append(row(e, Data.train(e.getString("train")), date, full));
                count++;
            }
        }
        String columns = "<tr><th>Train</th><th>Departs</th><th>Start Date</th>" + (full ? "</tr>" : "<th>Exception</th></tr><tr><th colspan=\"3\"></th><th>From - To</th></tr>");
        String page = "<table class=\"table table-bordered table-condensed table-striped\"><tr><th colspan=\"4\">"
                + TITLES[TYPES.indexOf(type)] + " on " + date.format(DATE) + "</th></tr>" + columns + rows
                + "<tr><th colspan=\"4\">" + (count == 0 ? "No train" : count + (count == 1 ? " train" : " trains")) + "</th></tr></table>";
        StubServer.send(ex, 200, "text/html", "<html><body>" + page + "</body></html>");
    }

    private static boolean on(JSONArray days, LocalDate today, LocalDate date) throws Exception {
        for (String day : Data.strings(days)) {
            if (today.plusDays(day.equals("today") ? 0 : Integer.parseInt(day)).equals(date)) {
                return true;
            }
        }
        return false;
    }

    private static String row(JSONObject e, Data.Train train, LocalDate date, boolean full) throws Exception {
        Data.Stop first = train.stops.get(0), last = train.stops.get(train.stops.size() - 1);
        String codes = "<font>" + first.code + "-" + last.code + "</font>";
        String cell = "<tr><td><span>" + train.number + "</span> <status>" + train.name + "</status><br>"
                + (full ? "<font>" + name(first.code) + "</font> to <font>" + name(last.code) + "</font> " : "") + codes
                + "</td><td>" + first.dep + "</td><td>" + date.format(DATE) + "</td>";
        switch (e.getString("type")) {
            case "EPC":
                return cell + "<td>Cancelled from " + span(e.getString("from")) + " to " + span(e.getString("to")) + "</td></tr>";
            case "ER":
                return cell + "<td>Rescheduled from <span>" + first.dep + "</span> to <span>" + e.getString("dep") + "</span></td></tr>";
            case "ED":
                StringBuilder via = new StringBuilder();
                for (String code : Data.strings(e.getJSONArray("via"))) {
                    via.append(via.length() == 0 ? "" : ", ").append(name(code)).append(" (").append(code).append(")");
                }
                return cell + "<td>Diverted from " + span(e.getString("from")) + " to " + span(e.getString("to")) + " via " + via + "</td></tr>";
            default:
                return cell + "</tr>";
        }
    }

    private static String span(String code) {
        return "<span>" + code + "</span>";
    }

    private static String name(String code) {
        return Data.station(code).name;
    }
}
