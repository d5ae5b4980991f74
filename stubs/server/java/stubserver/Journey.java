/*
 * A train's journey between two of its stops, as the find-trains, seat and fare services see it: distance,
 * time, speed, the days it leaves the first stop and the fare rule of fares.json.
 */
package stubserver;

import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

final class Journey {
    static final String[] CLASSES = {"1A", "2A", "3A", "3E", "CC", "SL", "FC", "2S"};
    static final String[] FARE_TYPES = {"Base Fare", "Reservation Charges", "Superfast Charges", "Fuel Amount", "Concession",
            "Tatkal Fare", "Service Tax", "Other Charges", "Catering Charges", "Dynamic Fare", "Total Fare", "WP Service Tax"};
    final Data.Train train;
    final Data.Stop from;
    final Data.Stop to;

    private Journey(Data.Train train, Data.Stop from, Data.Stop to) {
        this.train = train;
        this.from = from;
        this.to = to;
    }

    /** The journey of train from one station to a later one, or null when it does not call at both in that order. */
    static Journey of(Data.Train train, String from, String to) {
        if (train == null || from == null || to == null) {
            return null;
        }
        int i = train.indexOf(from), j = train.indexOf(to);
        return i < 0 || j <= i ? null : new Journey(train, train.stops.get(i), train.stops.get(j));
    }

    /** Why train cannot take this journey in cls on the date dt (d-M-yyyy), as the services say it, or null. */
    static String problem(Journey j, String cls, String dt) {
        if (j == null) {
            return "The train does not run between these stations";
        }
        if (!j.train.classes.contains(cls)) {
            return "The train has no class " + cls;
        }
        LocalDate date = date(dt);
        return date == null || !j.runsOn(date) ? "The train does not run on this date" : null;
    }

    static LocalDate date(String dt) {
        try {
            return LocalDate.parse(dt, DateTimeFormatter.ofPattern("d-M-uuuu"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    int km() {
        return to.km - from.km;
    }

    int minutes() {
        return to.arrival() - from.departure();
    }

    /** Whether the train leaves the first station on this date (its source a day earlier for each day on the way). */
    boolean runsOn(LocalDate date) {
        return train.runsOn(date.minusDays(from.day - 1));
    }

    /** Seven flags, Monday first: the weekdays the train leaves the first station. */
    String days() {
        StringBuilder days = new StringBuilder();
        for (DayOfWeek day : DayOfWeek.values()) {
            days.append(runsOn(LocalDate.of(2024, 1, 1).with(day)) ? '1' : '0');
        }
        return days.toString();
    }

    /** The twelve fare lines of FARE_TYPES for a class and quota, by the rule of fares.json. */
    int[] fare(String cls, String quota) throws Exception {
        JSONObject rule = Data.object("fares.json");
        Data.Stop first = train.stops.get(0), last = train.stops.get(train.stops.size() - 1);
        int base = (int) Math.round(km() * rule.getJSONObject("perKm").getDouble(cls));
        int reservation = rule.getJSONObject("reservation").getInt(cls);
        boolean fast = (last.km - first.km) * 60 >= rule.getInt("superfastSpeed") * (last.arrival() - first.departure());
        int superfast = fast ? rule.getJSONObject("superfast").getInt(cls) : 0;
        int tatkal = Data.contains(rule.getJSONArray("tatkalQuotas"), quota)
                ? Math.round(base * rule.getJSONObject("tatkalPercent").getInt(cls) / 100f) : 0;
        int tax = Data.contains(rule.getJSONArray("gstClasses"), cls)
                ? Math.round((base + reservation + superfast + tatkal) * rule.getInt("gstPercent") / 100f) : 0;
        int catering = catering() ? rule.getJSONObject("catering").getInt(cls) : 0;
        int total = base + reservation + superfast + tatkal + tax + catering;
        return new int[] {base, reservation, superfast, 0, 0, tatkal, tax, 0, catering, 0, total, 0};
    }

    boolean catering() throws Exception {
        return Data.contains(Data.object("fares.json").getJSONArray("cateringTrains"), train.number);
    }
}
