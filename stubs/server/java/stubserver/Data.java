/*
 * The stand-in server's data (stubs/server/data): a few real stations and trains with their schedules,
 * read once and shared by every service of the server.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    private static final String DIR = "stubs/server/data/";
    private static Map<String, Station> stations;
    private static Map<String, Train> trains;

    private Data() {
    }

    static JSONObject object(String file) throws JSONException {
        return new JSONObject(read(file));
    }

    static JSONArray array(String file) throws JSONException {
        return new JSONArray(read(file));
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(DIR + file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static List<String> strings(JSONArray array) throws JSONException {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            values.add(array.getString(i));
        }
        return values;
    }

    static synchronized Map<String, Station> stations() {
        if (stations == null) try {
            stations = new LinkedHashMap<>();
            JSONArray all = array("stations.json");
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.getJSONObject(i);
                stations.put(s.getString("code"), new Station(s.getString("code"), s.getString("name"), s.getDouble("lat"), s.getDouble("lng")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return stations;
    }

    static Station station(String code) {
        return stations().get(code == null ? null : code.trim().toUpperCase());
    }

    static synchronized Map<String, Train> trains() {
        if (trains == null) try {
            trains = new LinkedHashMap<>();
            JSONArray all = array("trains.json");
            for (int i = 0; i < all.length(); i++) {
                JSONObject t = all.getJSONObject(i);
                List<Stop> stops = new ArrayList<>();
                JSONArray s = t.getJSONArray("stops");
                for (int j = 0; j < s.length(); j++) {
                    JSONObject stop = s.getJSONObject(j);
                    stops.add(new Stop(stop.getString("code"), stop.getString("arr"), stop.getString("dep"), stop.getInt("day"), stop.getInt("km"), stop.getString("pf")));
                }
                trains.put(t.getString("number"), new Train(t.getString("number"), t.getString("name"),
                        Arrays.asList(t.getString("days").split(" ")), strings(t.getJSONArray("classes")), strings(t.getJSONArray("coaches")), stops));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return trains;
    }

    static Train train(String number) {
        return trains().get(number == null ? null : number.trim());
    }

    static final class Station {
        final String code;
        final String name;
        final double lat;
        final double lng;

        Station(String code, String name, double lat, double lng) {
            this.code = code;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final class Stop {
        final String code;
        final String arr;
        final String dep;
        final int day;
        final int km;
        final String platform;

        Stop(String code, String arr, String dep, int day, int km, String platform) {
            this.code = code;
            this.arr = arr;
            this.dep = dep;
            this.day = day;
            this.km = km;
            this.platform = platform;
        }

        /** Minutes from midnight of the train's first day; the source's arrival is its departure. */
        int arrival() {
            return (day - 1) * 1440 + minutes(arr.isEmpty() ? dep : arr);
        }

        /** Minutes from midnight of the train's first day; the destination's departure is its arrival. */
        int departure() {
            return (day - 1) * 1440 + minutes(dep.isEmpty() ? arr : dep);
        }

        static int minutes(String hhmm) {
            String[] p = hhmm.split(":");
            return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
        }
    }

    static final class Train {
        final String number;
        final String name;
        final List<String> days;
        final List<String> classes;
        final List<String> coaches;
        final List<Stop> stops;

        Train(String number, String name, List<String> days, List<String> classes, List<String> coaches, List<Stop> stops) {
            this.number = number;
            this.name = name;
            this.days = days;
            this.classes = classes;
            this.coaches = coaches;
            this.stops = stops;
        }

        int indexOf(String code) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).code.equalsIgnoreCase(code.trim())) {
                    return i;
                }
            }
            return -1;
        }

        /** Whether the train leaves its source on this date. */
        boolean runsOn(LocalDate date) {
            return days.contains(date.getDayOfWeek().name().substring(0, 3));
        }
    }
}
