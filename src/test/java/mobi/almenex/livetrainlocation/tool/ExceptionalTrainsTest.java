/*
 * Checks the screens for trains cancelled, rescheduled or diverted today. Each test opens a tile's
 * screen from the dashboard, takes the fragments of its pager, and compares each fragment's
 * heading and rows with the text expected for today's date. The date is taken in the default time
 * zone. Setup therefore moves the JVM default to India and teardown puts back the saved zone. The
 * last test moves the zone a day away to reach a date with no entries.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.Activity.TrainDiverted;
import com.fensabex.railways.pnr.Activity.TrainRescheduled;
import com.fensabex.railways.pnr.Activity.Traincancelled_pager;
import com.fensabex.railways.pnr.RouteResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The device is in India (the railway's date) unless a test moves it. */
public class ExceptionalTrainsTest extends BaseScreenTest {
    private static final ZoneId INDIA = ZoneId.of("Asia/Kolkata");
    private TimeZone zone;

    @Before
    public void inIndia() {
        // Saved so that restoreZone can put back the zone that other tests run under; otherwise
        // the change would carry over to later tests in the same JVM.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(INDIA));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static String date(ZoneId zone) {
        // English month abbreviations are used whatever the device locale is, to match the heading
        // text.
        return LocalDate.now(zone).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
    }

    private static <T extends AppCompatActivity> List<Fragment> open(int tile, Class<T> type) {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(tile).performClick();
        // The fragments come from the activity's support fragment manager. The tests take index 0
        // as the fully cancelled page and index 1 as the partially cancelled page.
        return next(dashboard, type).getSupportFragmentManager().getFragments();
    }

    /** The title and rows that the fragment shows once the page has come. */
    private static String shown(Fragment fragment) {
        ListView list = fragment.getView().findViewById(R.id.list);
        // Both the adapter and every row's view must exist, because the text is read from the
        // fragment's views and not from the adapter.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getCount());
        return texts(fragment.getView());
    }

    @Test
    public void cancelledTabsListTodaysCancelledTrainsAndATapOpensTheRoute() {
        String today = date(INDIA);
        List<Fragment> tabs = open(R.id.ll_traincancelled, Traincancelled_pager.class);
        assertEquals("Fully Cancelled Trains on " + today + "\n12951 (Mumbai Rajdhani)\nMMCT\nNDLS\n" + today
                + "\n12954 (Nizamuddin August Kranti Rajdhani)\nNZM\nMMCT\n" + today + "\n", shown(tabs.get(0)));
        Traincancelled_pager pager = (Traincancelled_pager) tabs.get(0).getActivity();
        ((ViewGroup) ((TabLayout) pager.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("Partially Cancelled Trains on " + today + "\n12953 (August Kranti Rajdhani)\nMMCT\nNZM\n" + today
                + "\nFrom [\nKOTA]\nTo [\nNZM]\n", shown(tabs.get(1)));
        ((ListView) tabs.get(1).getView().findViewById(R.id.list)).getChildAt(0).findViewById(R.id.route).performClick();
        RouteResult route = next(pager, RouteResult.class);
        ListView stops = route.findViewById(R.id.list);
        waitFor(() -> stops.getAdapter() != null);
        assertEquals("August Kranti Rajdhani - 12953", ((TextView) route.findViewById(R.id.trainname)).getText().toString());
        assertEquals(7, stops.getCount());
    }

    @Test
    public void rescheduledTrainsListTodaysRescheduledTrainsWithTheirNewDeparture() {
        String today = date(INDIA);
        assertEquals("Rescheduled Trains on " + today + "\n12903 (Golden Temple Mail)\nMMCT\nNDLS\n" + today
                + "\nFrom [\n18:45]\nTo [\n21:15]\n", shown(open(R.id.ll_trainrescheduled, TrainRescheduled.class).get(0)));
    }

    @Test
    public void divertedTrainsListTodaysDivertedTrainsWithTheDivertedStretch() {
        String today = date(INDIA);
        assertEquals("Diverted Trains on " + today + "\n12952 (New Delhi Mumbai Rajdhani)\nNDLS\nMMCT\n" + today
                + "\nFrom [\nNDLS]\nTo [\nKOTA]\n", shown(open(R.id.ll_traindiverted, TrainDiverted.class).get(0)));
    }

    /** A device whose date is the day before or after India's: the data has no exception on either. */
    @Test
    public void aDayWithNoExceptionShowsEmptyLists() {
        // India is UTC+5:30, so before 16:00 there it is before 10:30 UTC, and UTC-12 (Etc/GMT+12)
        // is still on the previous day. From 16:00 on, UTC+14 is already on the next day. For
        // example, 10:00 in India is 04:30 UTC, which is 16:30 the day before at UTC-12.
        ZoneId away = ZoneId.of(LocalTime.now(INDIA).getHour() < 16 ? "Etc/GMT+12" : "Etc/GMT-14");
        // Set after the @Before hook has run, so restoreZone still puts back the original zone
        // rather than India.
        TimeZone.setDefault(TimeZone.getTimeZone(away));
        List<Fragment> tabs = open(R.id.ll_traincancelled, Traincancelled_pager.class);
        assertEquals("Fully Cancelled Trains on " + date(away) + "\n", shown(tabs.get(0)));
        assertEquals("Partially Cancelled Trains on " + date(away) + "\n", shown(tabs.get(1)));
    }
}
