/*
 * Checks the seat availability screens against live answers from two outside availability services
 * rather than fixed expectations. ask() fetches a service's JSON, seats() turns a seat answer into
 * the date-and-status rows the list should show, and shows() waits until the list text equals
 * them. The first test goes from the dashboard tile through the form to the result screen, then
 * moves the dates and changes class and quota. The second starts from a found train's row and its
 * two dialogs. Dates are taken relative to today, so each run queries different days.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.Activity.SeatAvailablity;
import com.fensabex.railways.pnr.CurrentSeatQueryResult;
import com.fensabex.railways.pnr.RouteResult;
import com.fensabex.railways.pnr.SeatQueryResult;
import com.fensabex.railways.pnr.Trainresult2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** On a tall screen, so that every date is laid out at once. */
@Config(qualifiers = "h1000dp")
public class SeatAvailabilityTest extends BaseScreenTest {
    /**
     * This one pattern writes the query dates and reads both the dates in the service's answer and
     * the dialog's date field.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private static JSONObject ask(String url) throws Exception {
        // ignoreContentType(true) lets Jsoup return a JSON body, which it would otherwise refuse
        // as not HTML; the whole body is parsed as one JSON object.
        return new JSONObject(Jsoup.connect(url).ignoreContentType(true).execute().body());
    }

    /** The rows that the seat service's answer for this query makes: date as "dd MMM yyyy", then status. */
    private static String seats(String train, String from, String to, LocalDate date, String cls, String quota) throws Exception {
        // Class and quota are sent as codes, such as 3A and TQ, which stand for the form's THIRD
        // AC and TATKAL.
        JSONArray days = ask("http://api.indianrails.in/seat?trainNo=" + train + "&dt=" + date.format(DAY) + "&sourceStation=" + from
                + "&destinationStation=" + to + "&class=" + cls + "&quota=" + quota).getJSONArray("seatAvailability");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < days.length(); i++) {
            // Each day's dd-MM-yyyy date is rewritten with an English month abbreviation, so the
            // rows do not depend on the default locale; each row pair is the date, then the
            // status.
            rows.append(LocalDate.parse(days.getJSONObject(i).getString("date"), DAY).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)))
                    .append('\n').append(days.getJSONObject(i).getString("status")).append('\n');
        }
        return rows.toString();
    }

    /** Picks the item as the spinner's list does (Robolectric's setSelection(int) would tell the listener twice). */
    private static void pick(Activity screen, int spinner, String item) {
        Spinner list = screen.findViewById(spinner);
        // Every matching position is selected, so with a repeated label the last one wins; with no
        // match the selection is left as it was.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(item)) {
                // The false argument selects without animation.
                list.setSelection(i, false);
            }
        }
        idleFor(100);
    }

    /** Waits until the seat list shows these rows. */
    private static void shows(SeatQueryResult screen, String rows) {
        ListView list = screen.findViewById(R.id.list);
        // The whole list text is compared, so an earlier answer still on screen keeps the wait
        // going.
        waitFor(() -> texts(list).equals(rows));
    }

    @Test
    public void fromTheTileTheServersDatesAndStatusesShowAndMoveAndFollowClassAndQuota() throws Exception {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_seatavailability).performClick();
        SeatAvailablity form = next(dashboard, SeatAvailablity.class);
        ((EditText) form.findViewById(R.id.train)).setText("12952");
        ((EditText) form.findViewById(R.id.src)).setText("New Delhi - NDLS");
        ((EditText) form.findViewById(R.id.dst)).setText("Mumbai Central - MMCT");
        // Three days ahead keeps the picked date in the future.
        LocalDate date = LocalDate.now().plusDays(3);
        form.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the -1.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(form, R.id.spinner_class, "THIRD AC");
        pick(form, R.id.spinner_quota, "TATKAL");
        form.findViewById(R.id.submit).performClick();
        SeatQueryResult screen = next(form, SeatQueryResult.class);
        // The first answer is kept so it can be compared again after moving forward and back.
        String first = seats("12952", "NDLS", "MMCT", date, "3A", "TQ");
        shows(screen, first);
        // Next moves the query five days on, and prev brings it back to the first date.
        screen.findViewById(R.id.next).performClick();
        shows(screen, seats("12952", "NDLS", "MMCT", date.plusDays(5), "3A", "TQ"));
        screen.findViewById(R.id.prev).performClick();
        shows(screen, first);
        // the route is opened with "<name>-<number>" in traincode; the next query still sends the number
        screen.findViewById(R.id.route).performClick();
        // Only the started component is checked; the route screen itself is not built.
        assertEquals(RouteResult.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        pick(screen, R.id.spinner_class, "SECOND AC");
        shows(screen, seats("12952", "NDLS", "MMCT", date, "2A", "TQ"));
        pick(screen, R.id.spinner_quota, "GENERAL");
        String general = seats("12952", "NDLS", "MMCT", date, "2A", "GN");
        // The quota must change the answer, or the wait below could pass on the second-AC tatkal
        // rows still on screen.
        assertNotEquals(seats("12952", "NDLS", "MMCT", date, "2A", "TQ"), general);
        shows(screen, general);
    }

    @Test
    public void aTrainRowsDialogLeadsToItsSeatsAndCurrentAvailabilityToThePrediction() throws Exception {
        // 12904 leaves New Delhi on Mondays, Wednesdays, Fridays and Sundays: its row offers the next of them
        LocalDate run = LocalDate.now();
        // Today itself counts; otherwise the loop steps to the first listed day, so a Tuesday
        // becomes the Wednesday after it.
        while (!"MONDAY WEDNESDAY FRIDAY SUNDAY".contains(run.getDayOfWeek().name())) {
            run = run.plusDays(1);
        }
        Trainresult2 result = FindTrainsTest.find("New Delhi - NDLS", "Mumbai Central - MMCT", null);
        // Row 1 of the found trains must be 12904, as the seat query below expects.
        View row = ((ListView) result.findViewById(R.id.list)).getChildAt(1);
        // The header is clicked before the row's seat_availablity control is used.
        row.findViewById(R.id.header_ll).performClick();
        row.findViewById(R.id.seat_availablity).performClick();
        idleFor(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(run.format(DAY), ((TextView) dialog.findViewById(R.id.date)).getText().toString());
        Spinner classes = dialog.findViewById(R.id.spinner_class);
        StringBuilder offered = new StringBuilder();
        for (int i = 0; i < classes.getCount(); i++) {
            offered.append(classes.getItemAtPosition(i)).append(',');
        }
        // Exactly four classes are offered for this train, in this order.
        assertEquals("FIRST AC,SECOND AC,THIRD AC,SLEEPER CLASS,", offered.toString());
        // Position 3 is SLEEPER CLASS, sent as SL with the general quota GN.
        classes.setSelection(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        shows(next(result, SeatQueryResult.class), seats("12904", "NDLS", "MMCT", run, "SL", "GN"));

        row.findViewById(R.id.current_availablity).performClick();
        idleFor(100);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.spinner_class)).setSelection(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        CurrentSeatQueryResult current = next(result, CurrentSeatQueryResult.class);
        TextView status = current.findViewById(R.id.currstatus);
        waitFor(() -> status.getText().length() > 0);
        // The second service is asked for the same train, stations, date and class; its
        // CurrentStatus and Prediction must equal the two text views.
        JSONObject expected = ask("http://api.confirmtkt.com/api/trains/12904/availability?source=NDLS&destination=MMCT&doj="
                + run.format(DAY) + "&travelclass=3A&quota=GN");
        assertEquals(expected.getString("CurrentStatus") + " " + expected.getString("Prediction") + " 3A",
                status.getText() + " " + ((TextView) current.findViewById(R.id.prediction)).getText() + " "
                        + ((TextView) current.findViewById(R.id.travelclass)).getText());
    }
}
