/*
 * Checks the station status screens against the stub server's train data. Stations are tapped from
 * the dashboard's list until one shows trains due, or one shows none. firstStation() drives the
 * list and returns the first screen that fits. The trains test then matches each row to its stop
 * in trains.json and follows a row to its route. The station name comes from the result screen's
 * src extra.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.Activity.StationStatus;
import com.fensabex.railways.pnr.RouteResult;
import com.fensabex.railways.pnr.StationStatusResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The trains due depend on the time of day: at any minute of the week at least two of the twelve stations
 * have a train due within 4 hours and at least three have none, so each test taps stations until one fits.
 */
@Config(qualifiers = "h1000dp")
public class StationStatusTest extends BaseScreenTest {

    /** Taps the stations of the list in turn until the answer shown has trains due (or none), then returns it. */
    private static StationStatusResult firstStation(boolean withTrains) {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_stationstatus).performClick();
        StationStatus input = next(dashboard, StationStatus.class);
        ListView stations = input.findViewById(R.id.list_items);
        for (int i = 0; ; i++) {
            // Resetting before each tap keeps only the last station's dialogs, so the no-train
            // test's null check concerns that station alone.
            ShadowAlertDialog.reset();
            // The same input screen is reused, and each tap must start a new result screen.
            stations.performItemClick(stations.getChildAt(i), i, i);
            StationStatusResult screen = next(input, StationStatusResult.class);
            // Rows are read only after the progress bar is gone.
            waitFor(() -> screen.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
            ListView trains = screen.findViewById(R.id.list);
            // A screen counts only if its list has an adapter and its row count being above 0
            // matches the wanted case; otherwise the next station is tapped.
            if (trains.getAdapter() != null && withTrains == (trains.getCount() > 0)) {
                return screen;
            }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aStationListsTheTrainsDueWithTheirTimesAndATapOpensTheRoute() throws Exception {
        // The path is relative to the working directory and points at the data file under the stub
        // server's directory.
        JSONArray trains = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/trains.json")), StandardCharsets.UTF_8));
        StationStatusResult screen = firstStation(true);
        String station = screen.getIntent().getStringExtra("src");
        // The src extra has the form Name - CODE, so Mumbai Central - MMCT gives the code MMCT and
        // the title Mumbai Central (MMCT).
        String code = station.substring(station.indexOf(" - ") + 3);
        assertTrue(((TextView) screen.findViewById(R.id.title)).getText().toString()
                .startsWith("Trains due at " + station.replace(" - ", " (") + ") in the next 4 hours"));
        ListView rows = screen.findViewById(R.id.list);
        assertTrue(rows.getCount() > 0);
        // All rows must be laid out, which the tall screen allows, so that every train is checked.
        assertEquals(rows.getCount(), rows.getChildCount());
        for (int r = 0; r < rows.getChildCount(); r++) {
            View row = rows.getChildAt(r);
            String train = text(row, R.id.trainNumber);
            JSONObject stop = null;
            for (int t = 0; t < trains.length(); t++) {
                JSONObject data = trains.getJSONObject(t);
                // Rows show number then name; only a train with that exact text is searched, and
                // the last of its stops with the station's code is kept.
                if (train.equals(data.getString("number") + " " + data.getString("name"))) {
                    JSONArray stops = data.getJSONArray("stops");
                    for (int s = 0; s < stops.length(); s++) {
                        stop = stops.getJSONObject(s).getString("code").equals(code) ? stops.getJSONObject(s) : stop;
                    }
                }
            }
            assertTrue(train + " stops at " + code, stop != null);
            // At a stop with an empty arrival, the first stop of a run, the departure time is
            // shown instead.
            assertEquals(stop.getString("arr").isEmpty() ? stop.getString("dep") : stop.getString("arr"), text(row, R.id.scheduledTime));
            assertEquals(stop.getString("pf"), text(row, R.id.platformNo));
        }
        View first = rows.getChildAt(0);
        String train = text(first, R.id.trainNumber);
        first.findViewById(R.id.route).performClick();
        RouteResult route = next(screen, RouteResult.class);
        waitFor(() -> ((ListView) route.findViewById(R.id.list)).getAdapter() != null);
        // The route title swaps the row's order: 12904 Golden Temple Mail must read Golden Temple
        // Mail - 12904.
        assertEquals(train.substring(train.indexOf(' ') + 1) + " - " + train.substring(0, train.indexOf(' ')),
                ((TextView) route.findViewById(R.id.trainname)).getText().toString());
    }

    @Test
    public void aStationWithNoTrainDueShowsTheMessage() {
        StationStatusResult screen = firstStation(false);
        String station = screen.getIntent().getStringExtra("src");
        assertTrue(((TextView) screen.findViewById(R.id.title)).getText().toString()
                .startsWith("No train is due at " + station.replace(" - ", " (") + ") in the next 4 hours"));
        // No alert dialog may accompany the empty answer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
