/*
 * Tests of the offline timetable pages. A test either walks from the dashboard to the timetable
 * hub or uses page to build the hub and tap one tile. It then drives the lists, searches and forms
 * that open, following each started intent with next. Lists fill after a delay and re-filter as
 * text changes, so pick and the count checks poll with waitFor before tapping or asserting. Route
 * screens are checked by row text, by each weekday badge's colour against RED, and by each stop
 * name's background colour.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.Activity.TimeTable_ActivityFreeappscollection;
import com.fensabex.railways.pnr.Offline.Pages.Freeappscollection_TrainRoute;
import com.fensabex.railways.pnr.Offline.Pages.Freeappscollection_TrainsAtStation;
import com.fensabex.railways.pnr.Offline.Pages.Freeappscollection_TrainsBetweenStations;
import com.fensabex.railways.pnr.Offline.Pages.Freeappscollection_TrainsList;
import com.fensabex.railways.pnr.Offline.Pages.Freeappscollection_TrainsTime_Table;
import com.fensabex.railways.pnr.Offline.Pages.Freeappscollection_Trains_ListAtStation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OfflineTimetableTest extends BaseScreenTest {

    /**
     * Opaque ARGB colour of a weekday badge for a day the train does not run. runs treats any
     * other colour as a running day.
     */
    private static final int RED = 0xFFD32F2F;

    /**
     * Each call builds a new hub, so two page calls in one test work on two separate hubs. The
     * started intent is turned into an activity of the requested type.
     */
    private static <T extends Activity> T page(int tile, Class<T> type) {
        TimeTable_ActivityFreeappscollection hub = Robolectric.buildActivity(TimeTable_ActivityFreeappscollection.class).setup().get();
        hub.findViewById(tile).performClick();
        return next(hub, type);
    }

    /** Taps the shown row holding the text. */
    private static void pick(ListView list, String text) {
        // Only rows on screen are children, so a match is awaited first. The row is then looked up
        // again because waitFor's condition does not return it.
        waitFor(() -> row(list, text) != null);
        View row = row(list, text);
        // The adapter position and id come from the view rather than its child index. That keeps
        // the tap on the right item even if the list has scrolled.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static View row(ListView list, String text) {
        // Returns the first visible child whose texts contain the text, or null. The match is a
        // substring, so the first row containing it wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String title(Activity activity) {
        // String.valueOf turns a null title into the text "null" instead of throwing.
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    private static boolean runs(Activity route, int day) {
        // The badge background must be a GradientDrawable. Its colour list's default colour is
        // compared with RED, so any other colour counts as a running day.
        return ((GradientDrawable) route.findViewById(day).getBackground()).getColor().getDefaultColor() != RED;
    }

    private static void touchRightEdge(EditText field) {
        // Sends only a down event, two pixels in from the right edge and five from the top. The
        // assertions that follow show the field clears on the down event alone.
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, field.getWidth() - 2, 5, 0));
    }

    @Test
    public void allTrainsListNarrowsBySearchAndOpensTheRoute() {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_timetable).performClick();
        TimeTable_ActivityFreeappscollection hub = next(dashboard, TimeTable_ActivityFreeappscollection.class);
        hub.findViewById(R.id.tt_all_trains).performClick();
        Freeappscollection_TrainsTime_Table trains = next(hub, Freeappscollection_TrainsTime_Table.class);
        assertEquals("All Trains", title(trains));
        ListView list = trains.findViewById(R.id.listView_trains);
        // With no search text the list holds all eight trains.
        assertEquals(8, list.getCount());
        assertTrue(texts(list).contains("12951 - Mumbai Rajdhani"));

        ((EditText) trains.findViewById(R.id.search_train)).setText("shatabdi");
        // Lower-case "shatabdi" leaves the two Shatabdi rows, so the filter ignores case.
        waitFor(() -> list.getCount() == 2);
        assertEquals("12001 - Bhopal Shatabdi\n12002 - New Delhi Shatabdi\n", texts(list));
        pick(list, "12001");

        Freeappscollection_TrainRoute route = next(trains, Freeappscollection_TrainRoute.class);
        assertEquals("12001: Bhopal Shatabdi", title(route));
        String stops = texts(route.findViewById(R.id.listView_route));
        // Each stop row reads serial, station, time, then a final field. The first stop shows
        // Source in place of a time, and Bhopal is the sixth stop.
        assertTrue(stops, stops.startsWith("1\nNew Delhi (NDLS)\nSource\n1\n2\nMathura Junction (MTJ)\n07:19\n1\n"));
        assertTrue(stops, stops.contains("6\nBhopal Junction (BPL)\n14:25\n1\n"));
        // The Thursday and Saturday badges are not RED but Friday's is.
        assertTrue(runs(route, R.id.trainroutelist_thursday));
        assertFalse(runs(route, R.id.trainroutelist_friday));
        assertTrue(runs(route, R.id.trainroutelist_saturday));
    }

    @Test
    public void stationShowsTheTrainsCallingThereAndASearchedOneOpensItsRoute() {
        Freeappscollection_TrainsAtStation stations = page(R.id.tt_trains_at_station, Freeappscollection_TrainsAtStation.class);
        assertEquals("Trains at a Station", title(stations));
        ListView list = stations.findViewById(R.id.listView_stations);
        // Twelve stations are listed before any search.
        assertEquals(12, list.getCount());
        pick(list, "AGC - Agra Cantt");

        Freeappscollection_Trains_ListAtStation atStation = next(stations, Freeappscollection_Trains_ListAtStation.class);
        assertEquals("AGC - Agra Cantt", title(atStation));
        ListView trains = atStation.findViewById(R.id.listView_trains_at_station);
        // This list fills later, so its two rows are awaited. Each row shows the train name, its
        // number and its arrival time at this station.
        waitFor(() -> trains.getChildCount() == 2);
        String shown = texts(trains);
        assertTrue(shown, shown.contains("Bhopal Shatabdi\nTrain Number 12001\nArrival Time: 07:50\n"));
        assertTrue(shown, shown.contains("New Delhi Shatabdi\nTrain Number 12002\nArrival Time: 21:30\n"));

        ((EditText) atStation.findViewById(R.id.search_train)).setText("delhi");
        waitFor(() -> trains.getChildCount() == 1);
        pick(trains, "12002");
        Freeappscollection_TrainRoute route = next(atStation, Freeappscollection_TrainRoute.class);
        assertEquals("12002: New Delhi Shatabdi", title(route));
        assertTrue(texts(route.findViewById(R.id.listView_route)).startsWith("1\nBhopal Junction (BPL)\nSource\n"));
    }

    @Test
    public void betweenStationsListsOnlyTrainsRunningFromTheFirstToTheSecond() {
        Freeappscollection_TrainsBetweenStations form = page(R.id.tt_trains_between, Freeappscollection_TrainsBetweenStations.class);
        ((EditText) form.findViewById(R.id.source_station)).setText("NDLS - New Delhi");
        ((EditText) form.findViewById(R.id.dest_station)).setText("BPL - Bhopal Junction");
        form.findViewById(R.id.find_trains).performClick();

        Freeappscollection_TrainsList result = next(form, Freeappscollection_TrainsList.class);
        ListView list = result.findViewById(R.id.listView_justTrains);
        // The result list fills later. Only 12001 runs from the first station to the second; 12002
        // runs the other way and must not appear.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("12001 - Bhopal Shatabdi\n", texts(list));
        pick(list, "12001");

        Freeappscollection_TrainRoute route = next(result, Freeappscollection_TrainRoute.class);
        ListView stops = route.findViewById(R.id.listView_route);
        // The six stops are awaited first. The first stop, a middle stop and the last stop each
        // have a different ARGB background on the station name.
        waitFor(() -> stops.getChildCount() == 6);
        assertEquals(0xFFC8E6C9, ((ColorDrawable) stops.getChildAt(0).findViewById(R.id.trainroute_stationname).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) stops.getChildAt(1).findViewById(R.id.trainroute_stationname).getBackground()).getColor());
        assertEquals(0xFFFFCDD2, ((ColorDrawable) stops.getChildAt(5).findViewById(R.id.trainroute_stationname).getBackground()).getColor());
    }

    @Test
    public void betweenStationsRefusesBadInputAndSaysWhenNoTrainRuns() {
        Freeappscollection_TrainsBetweenStations form = page(R.id.tt_trains_between, Freeappscollection_TrainsBetweenStations.class);
        EditText source = form.findViewById(R.id.source_station);
        EditText dest = form.findViewById(R.id.dest_station);
        View find = form.findViewById(R.id.find_trains);
        // Each case holds source text, destination text and the expected toast. They cover an
        // empty source, an empty destination, equal stations, and text that is not an exact list
        // entry on either side.
        String[][] refused = {
                {"", "BPL - Bhopal Junction", "Please enter status Source station."},
                {"NDLS - New Delhi", "", "Please enter status Destination station."},
                {"BPL - Bhopal Junction", "BPL - Bhopal Junction", "Source station & Destination station can't be same."},
                {"New Delhi", "BPL - Bhopal Junction", "Please enter status valid source station from the list."},
                {"NDLS - New Delhi", "Bhopal", "Please enter status valid destination station from the list."}};
        for (String[] c : refused) {
            source.setText(c[0]);
            dest.setText(c[1]);
            find.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // A refused form starts no activity. getNextStartedActivity empties the queue as it
            // reads, so null here also shows that no earlier case started one.
            assertNull(shadowOf(form).getNextStartedActivity());
        }

        // A valid pair with no train between them still opens the result page. That page toasts
        // "No trains found" and shows an empty list.
        source.setText("BPL - Bhopal Junction");
        dest.setText("MMCT - Mumbai Central");
        find.performClick();
        Freeappscollection_TrainsList result = next(form, Freeappscollection_TrainsList.class);
        assertEquals("No trains found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) result.findViewById(R.id.listView_justTrains)).getCount());
    }

    @Test
    public void touchingTheRightHandIconClearsTheSearchField() {
        Freeappscollection_TrainsTime_Table trains = page(R.id.tt_all_trains, Freeappscollection_TrainsTime_Table.class);
        EditText search = trains.findViewById(R.id.search_train);
        ListView list = trains.findViewById(R.id.listView_trains);
        search.setText("rajdhani");
        // "rajdhani" narrows the eight trains to four. After clearing, all eight return, so the
        // filter also reruns on empty text.
        waitFor(() -> list.getCount() == 4);
        touchRightEdge(search);
        assertEquals("", search.getText().toString());
        waitFor(() -> list.getCount() == 8);

        // Both station fields of the between-stations form clear on the same right-edge touch.
        Freeappscollection_TrainsBetweenStations form = page(R.id.tt_trains_between, Freeappscollection_TrainsBetweenStations.class);
        for (int id : new int[]{R.id.source_station, R.id.dest_station}) {
            EditText field = form.findViewById(id);
            field.setText("NDLS - New Delhi");
            touchRightEdge(field);
            assertEquals("", field.getText().toString());
        }
    }
}
