/*
 * Covers searching for trains between two stations. submit fills the search form opened from the
 * dashboard, and find waits for Trainresult2 to finish loading. The tests read the rows, the green
 * markers for classes and running days, the sort popup, the search box, and the expandable row
 * with its buttons. One test starts FindTrainresult from the intent the form sent, on a short
 * screen. It checks that a recycled row view acts on the train it shows after scrolling. Rows are
 * read from laid-out child views, which is why the class runs on a tall screen.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.FindTrain;
import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.FindTrainresult;
import com.fensabex.railways.pnr.LiveStatusResult1;
import com.fensabex.railways.pnr.RouteResult;
import com.fensabex.railways.pnr.Trainresult2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

/** On a tall screen, so that every train found is laid out at once. */
@Config(qualifiers = "h1000dp")
public class FindTrainsTest extends BaseScreenTest {
    /**
     * In order from Monday to Sunday, so green joins the matching day labels in week order.
     */
    private static final int[] DAYS = {R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat, R.id.sun};
    /**
     * Class views in the order that the expected strings list them.
     */
    private static final int[] CLASSES = {R.id.a1, R.id.a2, R.id.a3, R.id.e3, R.id.cc, R.id.fc, R.id.sl, R.id.s2};

    /** From the dashboard tile: the stations typed, the date picked (null: any day), then submitted. */
    private static FindTrain submit(String from, String to, LocalDate date) {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_searchtrains).performClick();
        FindTrain form = next(dashboard, FindTrain.class);
        ((EditText) form.findViewById(R.id.src)).setText(from);
        ((EditText) form.findViewById(R.id.dst)).setText(to);
        // With null, the picker is skipped and the form is submitted with the date it already
        // holds.
        if (date != null) {
            form.findViewById(R.id.date).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from 0, hence the minus one.
            picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the picked date reach the form before submit is clicked.
            idleFor(100);
        }
        form.findViewById(R.id.submit).performClick();
        return form;
    }

    /** The form submitted, then the result listed. */
    static Trainresult2 find(String from, String to, LocalDate date) {
        Trainresult2 result = next(submit(from, to, date), Trainresult2.class);
        ListView list = result.findViewById(R.id.list);
        View progress = result.findViewById(R.id.progressBar1);
        // Loading is done when the progress bar is gone and every item has a child view. The row
        // helpers below read children, not the adapter.
        waitFor(() -> progress.getVisibility() == View.GONE && list.getChildCount() == list.getCount());
        return result;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of the views whose background is the green circle. */
    private static String green(View row, int[] ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // A view counts as marked when its background was created from the green circle
            // drawable; a view with any other background is left out.
            if (shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.ovel_green) {
                out.append(text(row, id)).append(' ');
            }
        }
        // trim drops the space after the last match; an empty string means that nothing matched.
        return out.toString().trim();
    }

    private static String rows(Trainresult2 result) {
        ListView list = result.findViewById(R.id.list);
        StringBuilder out = new StringBuilder();
        // Only laid-out children are read, so a list longer than the screen would yield only the
        // visible rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(text(list.getChildAt(i), R.id.trainname)).append('\n');
        }
        return out.toString();
    }

    /** Opens the sort menu and picks the item, as in its popup list. */
    private static void sortBy(Trainresult2 result, int item) {
        result.findViewById(R.id.filter_ll).performClick();
        // The sort popup opens in its own window, the last one the window manager holds, and its
        // menu list is found by walking that window's views.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(result.getWindowManager())).getViews();
        ListView menu = listIn(windows.get(windows.size() - 1));
        waitFor(() -> menu.getCount() > 0);
        for (int i = 0; i < menu.getCount(); i++) {
            // Items are matched by menu id rather than by position, so the order of the popup does
            // not matter.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item) {
                // A null view is enough for the list to call its item click listener with that
                // position.
                menu.performItemClick(null, i, i);
            }
        }
        // Lets the re-sorted list lay out again before the rows are read.
        idleFor(100);
    }

    private static ListView listIn(View view) {
        // Depth-first search that returns the first ListView it meets. The loop stops once one is
        // found, and null comes back when the tree has none.
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = listIn(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    @Test
    public void theTrainsFromTheFirstStationToTheSecondShowTheirTimesDurationDaysAndClasses() {
        ListView list = find("New Delhi - NDLS", "Mumbai Central - MMCT", null).findViewById(R.id.list);
        // The tall screen lets both rows exist as children at once, so children 0 and 1 are the
        // two trains in list order.
        assertEquals(2, list.getCount());
        View rajdhani = list.getChildAt(0), mail = list.getChildAt(1);
        // The duration runs overnight: 16:55 to midnight is 7:05, and adding 8:35 gives 15:40. The
        // mail's 07:20 to 04:20 works out the same way to 21:00.
        assertEquals("New Delhi Mumbai Rajdhani - 12952 NDLS 16:55 08:35 MMCT 15:40 Hrs", text(rajdhani, R.id.trainname) + " "
                + text(rajdhani, R.id.dep_code) + " " + text(rajdhani, R.id.dep) + " " + text(rajdhani, R.id.arr) + " "
                + text(rajdhani, R.id.arr_code) + " " + text(rajdhani, R.id.time));
        assertEquals("1A 2A 3A", green(rajdhani, CLASSES));
        assertEquals("Mon Tue Wed Thu Fri Sat Sun", green(rajdhani, DAYS));
        assertEquals("Golden Temple Mail - 12904 NDLS 07:20 04:20 MMCT 21:00 Hrs", text(mail, R.id.trainname) + " "
                + text(mail, R.id.dep_code) + " " + text(mail, R.id.dep) + " " + text(mail, R.id.arr) + " "
                + text(mail, R.id.arr_code) + " " + text(mail, R.id.time));
        assertEquals("1A 2A 3A SL", green(mail, CLASSES));
        assertEquals("Mon Wed Fri Sun", green(mail, DAYS));
    }

    @Test
    public void withADateOnlyTheTrainsRunningThatWeekdayAreListed() {
        // 12904 leaves New Delhi on Mondays, Wednesdays, Fridays and Sundays; 12952 daily
        LocalDate tuesday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.TUESDAY));
        assertEquals("New Delhi Mumbai Rajdhani - 12952\n", rows(find("New Delhi - NDLS", "Mumbai Central - MMCT", tuesday)));
        assertEquals("New Delhi Mumbai Rajdhani - 12952\nGolden Temple Mail - 12904\n",
                rows(find("New Delhi - NDLS", "Mumbai Central - MMCT", tuesday.plusDays(1))));
    }

    @Test
    public void sortAndSearchReorderAndNarrowTheList() {
        Trainresult2 result = find("Ratlam Junction - RTM", "Mumbai Central - MMCT", null);
        String rajdhanis = "New Delhi Mumbai Rajdhani - 12952\nNizamuddin August Kranti Rajdhani - 12954\n";
        assertEquals(rajdhanis + "Golden Temple Mail - 12904\n", rows(result));
        sortBy(result, R.id.sort_at);
        assertEquals("Golden Temple Mail - 12904\n" + rajdhanis, rows(result));
        // 7:42 before 10:30, though "10.30" comes first as text
        sortBy(result, R.id.sort_tt);
        assertEquals(rajdhanis + "Golden Temple Mail - 12904\n", rows(result));
        EditText search = result.findViewById(R.id.search_et);
        // The lowercase word still matches the capitalised names, so the search ignores case.
        search.setText("rajdhani");
        idleFor(100);
        assertEquals(rajdhanis, rows(result));
        // A train number matches too, which narrows the list to a single row.
        search.setText("12904");
        idleFor(100);
        assertEquals("Golden Temple Mail - 12904\n", rows(result));
    }

    @Test
    public void aRowOpensToItsFaresAndItsButtonsOpenThatTrainsLiveStatusAndRoute() {
        Trainresult2 result = find("New Delhi - NDLS", "Mumbai Central - MMCT", null);
        View row = ((ListView) result.findViewById(R.id.list)).getChildAt(0);
        // The header toggles the expandable part: this click opens it, and the click at the end of
        // the test closes it again.
        row.findViewById(R.id.header_ll).performClick();
        // fare rule of fares.json for 1386 km, superfast, with catering
        assertEquals("FIRST AC\n5199\nSECOND AC\n3214\nTHIRD AC\n2354\n1386 Km\n88 Km/hr\n15:40 Hrs\n"
                + "Live Status\nRoute\nSeat Availability\nCurrent Availability\n", texts(row.findViewById(R.id.expandable_ll)));
        row.findViewById(R.id.Live_Status).performClick();
        // The live status button only starts the activity, with the train number in src; the test
        // reads that intent and not the screen.
        Intent live = shadowOf(result).getNextStartedActivity();
        assertEquals(LiveStatusResult1.class.getName(), live.getComponent().getClassName());
        assertEquals("12952", live.getStringExtra("src"));
        row.findViewById(R.id.route).performClick();
        // The route button leads to RouteResult, whose train name appears once the route has
        // loaded.
        TextView train = next(result, RouteResult.class).findViewById(R.id.trainname);
        waitFor(() -> train.getText().length() > 0);
        assertEquals("New Delhi Mumbai Rajdhani - 12952", train.getText().toString());
        row.findViewById(R.id.header_ll).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.expandable_ll).getVisibility());
    }

    /** FindTrainresult, started with the form's extras, on a screen that one row fills. */
    @Test
    @Config(qualifiers = "h300dp")
    public void findTrainresultListsEveryTrainAndAScrolledRowActsOnTheTrainItShows() {
        FindTrain form = submit("Ratlam Junction - RTM", "Mumbai Central - MMCT", null);
        // The intent that FindTrain sent is reused with all its extras; only its target is changed
        // to FindTrainresult.
        Intent intent = shadowOf(form).getNextStartedActivity().setClass(form, FindTrainresult.class);
        FindTrainresult result = Robolectric.buildActivity(FindTrainresult.class, intent).setup().get();
        ListView list = result.findViewById(R.id.list);
        waitFor(() -> list.getCount() > 0);
        // The adapter holds three trains, though a 300dp screen lays out fewer rows.
        assertEquals(3, list.getCount());
        // scrolled down, the first row's view shows the third train
        View row = list.getChildAt(0);
        // Scrolls in steps of 100 pixels until position 2 is on screen. The row reference taken
        // before scrolling stays usable because ListView reuses its view objects for new
        // positions.
        while (list.getLastVisiblePosition() < 2) {
            list.scrollListBy(100);
        }
        assertEquals("Golden Temple Mail - 12904", text(row, R.id.trainname));
        row.findViewById(R.id.header_ll).performClick();
        // The button is pressed on the reused view, so src must name the train now shown.
        row.findViewById(R.id.Live_Status).performClick();
        assertEquals("12904", shadowOf(result).getNextStartedActivity().getStringExtra("src"));
        // 12904 leaves Ratlam on Mondays, Wednesdays, Fridays and Sundays: asked on any day, it runs on the next of them
        LocalDate run = LocalDate.now();
        // Steps forward from today until a weekday in the string is reached; when today is one of
        // them, today is the run date. From a Tuesday, for example, one step lands on Wednesday.
        while (!"MONDAY WEDNESDAY FRIDAY SUNDAY".contains(run.getDayOfWeek().name())) {
            run = run.plusDays(1);
        }
        row.findViewById(R.id.seat_availablity).performClick();
        idleFor(100);
        // The seat availability dialog shows that run date as dd-MM-yyyy in its date view.
        assertEquals(run.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void stationsWithoutATrainBetweenThemShowTheMessage() {
        // No train links these two stations. The wait in find still ends, with no rows, and the
        // screen shows the server error dialog.
        find("Bhopal Junction - BPL", "Mumbai Central - MMCT", null);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());
        assertEquals("Server Error", shadowOf(message).getTitle());
    }
}
