/*
 * Stand-in for the PNR status API (api.confirmtkt.com/api/pnr/status/<pnr>): a booking of bookings.json
 * (train, date as days from today, stations, class, passengers' booking and current status) with the train's
 * name, the station names, the journey date at the boarding station, whether the chart is prepared (four hours
 * before the train leaves its source, India time) and each passenger's coach position in the train's coach order.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

final class PnrService {
    private static final ZoneId INDIA = ZoneId.of("Asia/Kolkata");

    private PnrService() {
    }

    static void register() {
        StubServer.route("api.confirmtkt.com", "/api/pnr/status/", PnrService::status);
    }

    /** GET /api/pnr/status/<pnr> */
    private static void status(HttpExchange ex) throws Exception {
        String pnr = ex.getRequestURI().getPath().substring("/api/pnr/status/".length()).trim();
        JSONObject booking = null;
        JSONArray all = Data.array("bookings.json");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("pnr").equals(pnr)) {
                booking = all.getJSONObject(i);
            }
        }
        if (booking == null) {
            StubServer.send(ex, 200, "application/json", new JSONObject().put("Pnr", pnr)
                    .put("Error", "PNR No. is not valid or the PNR is flushed").toString());
            return;
        }
        Data.Train train = Data.train(booking.getString("train"));
        Data.Stop from = train.stops.get(train.indexOf(booking.getString("from")));
        String to = booking.getString("to");
        LocalDate start = LocalDate.now(INDIA).plusDays(booking.getInt("start"));
        ZonedDateTime chart = start.atStartOfDay(INDIA).plusMinutes(train.stops.get(0).departure() - 240);
        JSONArray passengers = new JSONArray();
        JSONArray booked = booking.getJSONArray("passengers");
        for (int i = 0; i < booked.length(); i++) {
            String current = booked.getJSONObject(i).getString("current");
            String position = "-";
            for (String part : current.split("/")) {
                if (train.coaches.contains(part)) {
                    position = String.valueOf(train.coaches.indexOf(part) + 1);
                }
            }
            passengers.put(new JSONObject().put("BookingStatus", booked.getJSONObject(i).getString("booking"))
                    .put("CurrentStatus", current).put("CoachPosition", position));
        }
        JSONObject answer = new JSONObject().put("Pnr", pnr).put("TrainNo", train.number).put("TrainName", train.name)
                .put("Doj", start.plusDays(from.day - 1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
                .put("Class", booking.getString("class"))
                .put("BoardingPoint", from.code).put("BoardingStationName", Data.station(from.code).name)
                .put("ReservationUpto", to).put("ReservationUptoName", Data.station(to).name)
                .put("ChartPrepared", !ZonedDateTime.now(INDIA).isBefore(chart))
                .put("PassengerStatus", passengers);
        StubServer.send(ex, 200, "application/json", answer.toString());
    }
}
