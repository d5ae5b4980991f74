/*
 * Drives the train route screens in Robolectric and checks what they show against one train's
 * fixed stop list. route() stores a train in shared preferences and then builds RouteResult. ask()
 * types a number or name into a search screen and returns the activity its submit starts.
 * timetable() and liveStatus() wait for a list and read all its rows as text. The tall-screen
 * qualifier lets every stop be laid out, so that row text is complete.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.PlatformEnquiry;
import com.fensabex.railways.pnr.Activity.RouteSchedule1;
import com.fensabex.railways.pnr.LiveStatusResult1;
import com.fensabex.railways.pnr.RouteMapFragment;
import com.fensabex.railways.pnr.RouteResult;
import com.fensabex.railways.pnr.RouteScheduleResult;
import com.fensabex.railways.pnr.TimeTable;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** On a tall screen, so that every stop of a train is laid out at once. */
@Config(qualifiers = "h1000dp")
public class RouteTest extends BaseScreenTest {
    /**
     * Each stop has seven lines: the station with its code, the arrival (Source at the first
     * stop), the departure (Destination at the last), a minutes field, a running figure that
     * starts at 0 and grows, a per-stop number, and the day. The day becomes 2 once the times
     * cross midnight before Surat. The same text is expected from both RouteResult and TimeTable.
     */
    private static final String STOPS_12904 = "New Delhi (NDLS)\nSource\n07:20\n0 min\n0\n8\n1\n"
            + "Mathura Junction (MTJ)\n09:18\n09:20\n0 min\n144\n3\n1\nKota Junction (KOTA)\n13:35\n13:45\n0 min\n466\n2\n1\n"
            + "Ratlam Junction (RTM)\n17:45\n17:50\n0 min\n733\n3\n1\nVadodara Junction (BRC)\n22:10\n22:20\n0 min\n994\n2\n1\n"
            + "Surat (ST)\n00:05\n00:10\n0 min\n1123\n1\n2\nMumbai Central (MMCT)\n04:20\nDestination\n0 min\n1386\n5\n2\n";

    private static RouteResult route(String traincode) {
        // The traincode is written in name-dash-number form, as in Golden Temple Mail-12904,
        // before the activity is built; commit() writes synchronously, so the value is stored
        // before setup() runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("mobi.almenex.livetrainlocation.tool", 0).edit()
                .putString("traincode", traincode).commit();
        RouteResult screen = Robolectric.buildActivity(RouteResult.class).setup().get();
        ListView stops = screen.findViewById(R.id.list);
        // The list gets its adapter after setup, so the screen is returned only once the adapter
        // is there.
        waitFor(() -> stops.getAdapter() != null);
        return screen;
    }

    /**
     * The returned activity is whichever one the submit starts, expected to be of the given class.
     */
    private static <T extends Activity> T ask(Class<? extends Activity> input, String train, Class<T> result) {
        Activity screen = Robolectric.buildActivity(input).setup().get();
        ((EditText) screen.findViewById(R.id.train_input)).setText(train);
        screen.findViewById(R.id.train_submit).performClick();
        return next(screen, result);
    }

    private static String timetable(TimeTable screen) {
        RecyclerView stops = screen.findViewById(R.id.list);
        // Requiring the child count to equal the item count means every row has been laid out, so
        // the text read afterwards holds all stops and not only the visible ones.
        waitFor(() -> stops.getAdapter() != null && stops.getChildCount() == stops.getAdapter().getItemCount());
        return texts(stops);
    }

    private static String liveStatus(Activity from) {
        // Whatever screen is given, its Live_Status button must start LiveStatusResult1, whose
        // station list is read once filled.
        from.findViewById(R.id.Live_Status).performClick();
        LiveStatusResult1 live = next(from, LiveStatusResult1.class);
        ListView stations = live.findViewById(R.id.livestatus_lv);
        waitFor(() -> stations.getAdapter() != null);
        return texts(stations);
    }

    @Test
    public void routeListsTheStopsAndRunningDaysAndTheMapMarksThem() {
        RouteResult screen = route("Golden Temple Mail-12904");
        // The stored name-dash-number value is shown with spaces around the dash.
        assertEquals("Golden Temple Mail - 12904", ((TextView) screen.findViewById(R.id.trainname)).getText().toString());
        assertEquals(STOPS_12904, texts(screen.findViewById(R.id.list)));
        // With i % 2 == 0, Monday, Wednesday, Friday and Sunday must have a background and the
        // other three none.
        int[] days = {R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat, R.id.sun};
        for (int i = 0; i < 7; i++) {
            assertEquals(i % 2 == 0, screen.findViewById(days[i]).getBackground() != null);
        }
        TabLayout tabs = screen.findViewById(R.id.tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Fragment routeMap = screen.getSupportFragmentManager().getFragments().get(1);
        assertTrue(routeMap instanceof RouteMapFragment);
        // A one-element array lets the callback hand the map out, since a local captured by a
        // lambda must be effectively final.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) routeMap.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // There must be seven markers, one per stop, and six lines, one between each pair of
        // neighbouring stops. Marker titles are the station name with a trailing space and without
        // the code.
        waitFor(() -> map[0] != null && map[0].markers.size() == 7);
        assertEquals("New Delhi ", map[0].markers.get(0).getTitle());
        assertEquals("Mumbai Central ", map[0].markers.get(6).getTitle());
        assertEquals(6, map[0].lines.size());
        // Line i must start at marker i and end at marker i + 1; only the start latitude and the
        // end longitude are compared, with zero tolerance.
        for (int i = 0; i < 6; i++) {
            LatLng from = map[0].lines.get(i).getPoints().get(0), to = map[0].lines.get(i).getPoints().get(1);
            assertEquals(map[0].markers.get(i).getPosition().latitude, from.latitude, 0);
            assertEquals(map[0].markers.get(i + 1).getPosition().longitude, to.longitude, 0);
        }
    }

    @Test
    public void aNameMatchingTwoTrainsListsBothAndATapOpensItsTimetable() {
        // A lower-case part of the name is enough to find both directions of the train.
        RouteScheduleResult found = ask(RouteSchedule1.class, "golden temple", RouteScheduleResult.class);
        ListView trains = found.findViewById(R.id.list);
        waitFor(() -> trains.getAdapter() != null && trains.getChildCount() == 2);
        // Each row is number and name, then source code with departure, then destination code with
        // arrival; 12903 comes first.
        assertEquals("12903 Golden Temple Mail\nMMCT 18:45\nNDLS 16:05\n12904 Golden Temple Mail\nNDLS 07:20\nMMCT 04:20\n", texts(trains));
        // Row 1 is 12904, so its timetable must match the route list, while its title carries the
        // name alone.
        trains.getChildAt(1).performClick();
        TimeTable table = next(found, TimeTable.class);
        assertEquals(STOPS_12904, timetable(table));
        assertEquals("Golden Temple Mail", ((TextView) table.findViewById(R.id.trainname)).getText().toString());
    }

    @Test
    public void aNameMatchingNoTrainShowsTheMessage() {
        // No train has this name, so the search must answer with a dialog rather than a list.
        ask(RouteSchedule1.class, "Duronto", RouteScheduleResult.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());
        assertEquals("Server Error", org.robolectric.Shadows.shadowOf(message).getTitle());
    }

    @Test
    public void platformEnquiryShowsTheStopsWithTheirPlatforms() {
        // Platform enquiry takes a number and opens the same TimeTable screen, here for 12903
        // running the other way, from Mumbai Central to New Delhi.
        TimeTable table = ask(PlatformEnquiry.class, "12903", TimeTable.class);
        String stops = timetable(table);
        assertTrue(stops, stops.startsWith("Mumbai Central (MMCT)\nSource\n18:45\n15 min\n0\n4\n1\nSurat (ST)\n22:35\n22:40\n30 min\n263\n3\n1\n"));
        assertTrue(stops, stops.endsWith("New Delhi (NDLS)\n16:05\nDestination\n35 min\n1386\n9\n2\n"));
    }

    @Test
    public void liveStatusButtonsOpenTheLiveStatusOfThatTrain() {
        String stations = "Mumbai Central (MMCT) Station\nSource\n17:00\nVadodara Junction (BRC) Station\n";
        assertTrue(liveStatus(route("Mumbai Rajdhani-12951")).startsWith(stations));
        // The TimeTable is built with no intent extras after route() stored the 12951 traincode,
        // and its button must reach the same live status.
        TimeTable table = Robolectric.buildActivity(TimeTable.class).setup().get();
        timetable(table);
        assertTrue(liveStatus(table).startsWith(stations));
    }
}
