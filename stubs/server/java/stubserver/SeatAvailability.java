/*
 * Stand-in for the seat services: api.indianrails.in/seat (availability on the date asked and the next five on
 * which the train runs) and api.confirmtkt.com/api/trains/<train>/availability (the status on a date and the
 * chance of a berth). Computed from the train's coaches and seats.json; a train that does not take the journey
 * gets errorMessage (seat) or a 404 (confirmtkt).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class SeatAvailability {
    private SeatAvailability() {
    }

    static void register() {
        StubServer.route("api.indianrails.in", "/seat", SeatAvailability::seat);
        StubServer.route("api.confirmtkt.com", "/api/trains/", SeatAvailability::current);
    }

    /** GET /seat?trainNo=&dt=<dd-MM-yyyy>&sourceStation=&destinationStation=&class=&quota= */
    private static void seat(HttpExchange ex) throws Exception {
        Map<String, String> q = StubServer.query(ex);
        Journey j = Journey.of(Data.train(q.get("trainNo")), q.get("sourceStation"), q.get("destinationStation"));
        String problem = Journey.problem(j, q.get("class"), q.get("dt"));
        if (problem != null) {
            StubServer.send(ex, 200, "application/json", new JSONObject().put("errorMessage", problem).toString());
            return;
        }
        JSONArray days = new JSONArray();
        for (LocalDate date = Journey.date(q.get("dt")); days.length() < 6; date = date.plusDays(1)) {
            if (j.runsOn(date)) {
                days.put(new JSONObject().put("date", date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
                        .put("status", status(j, q.get("class"), q.get("quota"), date)[0]));
            }
        }
        StubServer.send(ex, 200, "application/json", new JSONObject().put("clusterStation", new JSONArray()).put("seatAvailability", days).toString());
    }

    /** GET /api/trains/<train>/availability?source=&destination=&doj=<d-M-yyyy>&travelclass=&quota= */
    private static void current(HttpExchange ex) throws Exception {
        Map<String, String> q = StubServer.query(ex);
        String[] path = ex.getRequestURI().getPath().split("/");
        Journey j = Journey.of(Data.train(path.length == 5 ? path[3] : null), q.get("source"), q.get("destination"));
        String cls = q.get("travelclass"), problem = Journey.problem(j, cls, q.get("doj"));
        if (problem != null) {
            StubServer.send(ex, 404, "application/json", new JSONObject().put("error", problem).toString());
            return;
        }
        String[] status = status(j, cls, q.get("quota"), Journey.date(q.get("doj")));
        int chance = Integer.parseInt(status[1]);
        StubServer.send(ex, 200, "application/json", new JSONObject()
                .put("ConfirmTktStatus", chance == 100 ? "Confirm" : chance >= 50 ? "Probable" : "No Chance")
                .put("CurrentStatus", status[0]).put("Prediction", chance + "% chance").put("TravelClass", cls).toString());
    }

    /** The status of cls and quota on the date (AVAILABLE-nnnn, RACn or <quota>WLn) and the percent chance of a berth. */
    static String[] status(Journey j, String cls, String quota, LocalDate date) throws Exception {
        JSONObject seats = Data.object("seats.json");
        int coaches = 0;
        for (String coach : j.train.coaches) {
            coaches += coach.matches("[A-Z]\\d+") && cls.equals(seats.getJSONObject("coaches").optString(coach.substring(0, 1))) ? 1 : 0;
        }
        int berths = coaches * seats.getJSONObject("berths").getInt(cls) * seats.getJSONObject("quota").optInt(quota) / 100;
        int booked = Math.round(berths * seats.getJSONObject("booked").getJSONArray(cls).getInt(date.getDayOfWeek().ordinal()) / 100f);
        int rac = berths * seats.getJSONObject("rac").optInt(cls) / 100;
        int position = booked - berths + 1, expected = Math.round(booked * seats.getInt("cancelled") / 100f);
        String status = position <= 0 ? String.format("AVAILABLE-%04d", berths - booked)
                : position <= rac ? "RAC" + position : quota + "WL" + (position - rac);
        int chance = position <= 0 ? 100 : Math.round(100f * expected / (expected + position));
        return new String[] {status, String.valueOf(chance)};
    }
}
