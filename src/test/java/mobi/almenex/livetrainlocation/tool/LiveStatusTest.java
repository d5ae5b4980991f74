/*
 * Tests of the live running-status screens. open types a train into the input activity, submits it
 * and takes the result activity that was started. It then waits for that fetch's progress dialog
 * to close. The day radio buttons start new fetches, which pick awaits the same way, and row taps
 * a row header to expand it before reading its texts. Results depend on what the fetches return on
 * the current date, so assertions use a fixed stop list and a status line the test fetches itself
 * with Jsoup.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.fensabex.railways.pnr.Activity.LiveStatus1;
import com.fensabex.railways.pnr.LiveStatusResult1;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

public class LiveStatusTest extends BaseScreenTest {
    /**
     * Expected list text for this train: five stops in order, each a station name followed by its
     * arrival and departure. Source takes the missing arrival at the first stop and Destination
     * the missing departure at the last.
     */
    private static final String STOPS_12951 = "Mumbai Central (MMCT) Station\nSource\n17:00\nVadodara Junction (BRC) Station\n21:03\n21:13\n"
            + "Ratlam Junction (RTM) Station\n00:40\n00:43\nKota Junction (KOTA) Station\n03:35\n03:45\nNew Delhi (NDLS) Station\n08:32\nDestination\n";

    private LiveStatusResult1 open(String train) {
        LiveStatus1 input = Robolectric.buildActivity(LiveStatus1.class).setup().get();
        ((EditText) input.findViewById(R.id.train_input)).setText(train);
        input.findViewById(R.id.train_submit).performClick();
        LiveStatusResult1 screen = next(input, LiveStatusResult1.class);
        settle();
        return screen;
    }

    /** Waits until the fetch that the last action started has been answered (its "please wait" goes). */
    private static void settle() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Takes the last ProgressDialog shown, the one the newest fetch opened. get throws if none
        // was ever shown, so settle must follow an action that started a fetch.
        Dialog wait = shown.stream().filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
        waitFor(() -> !wait.isShowing());
    }

    private static void pick(LiveStatusResult1 screen, int radio) {
        screen.findViewById(radio).performClick();
        settle();
    }

    /** The texts of list row i, opened as a user taps its header. */
    private static String row(LiveStatusResult1 screen, int i) {
        ListView list = screen.findViewById(R.id.livestatus_lv);
        // Tapping the header expands the row, so the texts read afterwards include its detail
        // fields as well as the header.
        list.getChildAt(i).findViewById(R.id.item_header).performClick();
        return texts(list.getChildAt(i));
    }

    private static AlertDialog lastAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aTrainShowsItsStationsTimesAndTodaysStatusLine() throws Exception {
        LiveStatusResult1 screen = open("Mumbai Rajdhani - 12951");
        assertEquals(STOPS_12951, texts(screen.findViewById(R.id.livestatus_lv)));
        // Takes the text of the second widget content block from the status page. The alert must
        // not be empty and must equal the part of that line after "IST. ".
        String line = Jsoup.connect("http://runningstatus.in/status/12951-today").get().select("div.runningstatus-widget-content").get(1).text();
        CharSequence shown = shadowOf(lastAlert()).getMessage();
        assertTrue(line + " / " + shown, shown.length() > 0 && line.endsWith("IST. " + shown));
        // Row 4 is the last stop. Once expanded, its texts end with the field 16.
        assertTrue(row(screen, 4).endsWith("\n16\n"));
    }

    @Test
    public void yesterdayAndTomorrowShowThatDaysRunEvenPastAStopWithoutReport() {
        LiveStatusResult1 screen = open("12951");
        pick(screen, R.id.radioYesterday);
        assertEquals(STOPS_12951, texts(screen.findViewById(R.id.livestatus_lv)));
        // Yesterday's run shows actual times and a delay text per row. A stop with no report (row
        // 1) shows dashes for every detail, yet later stops (rows 2 and 4) still show their times.
        assertTrue(row(screen, 0).endsWith("Source\n17:05\nDeparted, 5 min late\n-\n3\n"));
        assertTrue(row(screen, 1).endsWith("21:13\n-\n-\n-\n-\n2\n"));
        assertTrue(row(screen, 2).contains("00:43\n01:05\n01:08\n"));
        assertTrue(row(screen, 4).contains("08:32\nDestination\n08:47\nDestination\n"));
        pick(screen, R.id.radioTomorrow);
        assertEquals(STOPS_12951, texts(screen.findViewById(R.id.livestatus_lv)));
        // Tomorrow's run has no reports yet, so the first stop keeps its scheduled 17:00 followed
        // by dashes.
        assertTrue(row(screen, 0).endsWith("Source\n17:00\n-\n-\n-\n-\n3\n"));
    }

    @Test
    public void anUnknownTrainShowsTheError() {
        LiveStatusResult1 screen = open("99999");
        // For an unknown number the alert title is the server_error string and the alert stays
        // shown. No adapter is ever set on the list.
        assertEquals(screen.getString(R.string.server_error), shadowOf(lastAlert()).getTitle());
        assertTrue(lastAlert().isShowing());
        assertNull(((ListView) screen.findViewById(R.id.livestatus_lv)).getAdapter());
    }

    @Test
    public void aDayWithoutRunShowsTheErrorAfterAGoodLoad() {
        // 12904 leaves on MON WED FRI SUN: of yesterday, today and tomorrow one at least has a run and one has none
        int[] radios = {R.id.radioYesterday, R.id.radioToday, R.id.radioTomorrow};
        // Today is taken in India's zone so the weekday matches the service's days. Index i stands
        // for yesterday, today and tomorrow as offsets -1, 0 and 1.
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Kolkata"));
        int run = -1, none = -1;
        for (int i = 0; i < 3; i++) {
            boolean runs = "MON WED FRI SUN".contains(today.plusDays(i - 1).getDayOfWeek().name().substring(0, 3));
            // run keeps index 1 once today runs, and otherwise the last running index. none keeps
            // the last non-running index. Example with a Tuesday: i=0 Monday runs, so run=0; i=1
            // Tuesday does not, so none=1; i=2 Wednesday runs and run is not 1, so run=2.
            run = runs && run != 1 ? i : run;
            none = runs ? none : i;
        }
        LiveStatusResult1 screen = open("12904");
        // The screen opens on today. If today has no run its error alert is already shown, so it
        // is cancelled and a running day is picked before the list is checked.
        if (run != 1) {
            lastAlert().cancel();
            pick(screen, radios[run]);
        }
        assertTrue(texts(screen.findViewById(R.id.livestatus_lv)).startsWith("New Delhi (NDLS) Station\nSource\n07:20\n"));
        // Switching to a day with no run after a good load must still raise the server_error alert
        // and leave it shown.
        pick(screen, radios[none]);
        assertEquals(screen.getString(R.string.server_error), shadowOf(lastAlert()).getTitle());
        assertTrue(lastAlert().isShowing());
    }
}
