/*
 * Tests of the PNR flow. open goes from the dashboard through PNR input to the result screen,
 * enters the number, and waits for the result's progress bar to be GONE. Assertions then read the
 * whole main layout as text. Expected dates come from day, counted from today in India's zone, so
 * each fixed PNR must resolve to a journey relative to the current date. Other tests press the
 * option buttons and check the intents, web views and shared preferences they leave behind.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.Activity.PnrStatus;
import com.fensabex.railways.pnr.Activity.RefundBookTicket;
import com.fensabex.railways.pnr.LiveStatusResult1;
import com.fensabex.railways.pnr.PnrStatusResult;
import com.fensabex.railways.pnr.RouteResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class PnrStatusTest extends BaseScreenTest {
    /**
     * Labels of the four option buttons, which end the main text of each successful result in
     * these tests.
     */
    private static final String OPTIONS = "Live Status\nRoute Details\nRefund Rules\nShare\n";

    /** The journey date, days from today in India, as the screen shows it. */
    private static String day(int fromToday) {
        // fromToday -1 gives yesterday's date and 4 gives the date four days ahead, both formatted
        // dd-MM-yyyy.
        return LocalDate.now(ZoneId.of("Asia/Kolkata")).plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private static PnrStatusResult open(String pnr) {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_pnrstatus).performClick();
        PnrStatus input = next(dashboard, PnrStatus.class);
        ((EditText) input.findViewById(R.id.train_input)).setText(pnr);
        input.findViewById(R.id.train_submit).performClick();
        PnrStatusResult screen = next(input, PnrStatusResult.class);
        View loading = screen.findViewById(R.id.progressBar1);
        // The progress bar goes to GONE for unknown numbers as well, so each test starts only
        // after the answer arrives.
        waitFor(() -> loading.getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void aConfirmedPnrShowsItsJourneyPassengerAndPreparedChart() {
        PnrStatusResult screen = open("2456789013");
        // Layout order is train and number, from, to, date and class, then booking status, current
        // status, coach, chart state and the options.
        assertEquals("Mumbai Rajdhani (12951)\nMMCT (Mumbai Central)\nNDLS (New Delhi)\n" + day(-1) + "\n3A\n"
                + "Booking Status\nCNF/B2/34/LB\nCurrent Status\nCNF/B2/34/LB\nCoach Position\n6\nChart Prepared\n" + OPTIONS,
                texts(screen.findViewById(R.id.main)));
    }

    @Test
    public void aWaitlistedPnrBoardingOnTheSecondDayShowsItsStatusWithoutCoach() {
        PnrStatusResult screen = open("8412345670");
        // A waitlisted booking shows a dash for coach and Chart Not Prepared. Its journey date is
        // four days ahead.
        assertEquals("Golden Temple Mail (12903)\nBRC (Vadodara Junction)\nNDLS (New Delhi)\n" + day(4) + "\nSL\n"
                + "Booking Status\nWL 23\nCurrent Status\nWL 5\nCoach Position\n-\nChart Not Prepared\n" + OPTIONS,
                texts(screen.findViewById(R.id.main)));
    }

    @Test
    public void anUnknownPnrShowsTheErrorAndCancelCloses() {
        PnrStatusResult screen = open("1234567890");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(screen.getString(R.string.server_error), shadowOf(error).getTitle());
        // On error the options panel is INVISIBLE, so it still takes up space. The dialog's
        // negative button then finishes the screen.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.option).getVisibility());
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refundOpensTheRefundRulesAndShareSendsTheStatus() {
        PnrStatusResult screen = open("2456789013");
        screen.findViewById(R.id.Refund).performClick();
        WebView rules = next(screen, RefundBookTicket.class).findViewById(R.id.webView1);
        // The loaded URL is percent-encoded, so the space in the document name appears as %20.
        assertTrue(shadowOf(rules).getLastLoadedUrl().contains("REFUND%20RULES"));
        screen.findViewById(R.id.share).performClick();
        // Share starts a chooser that carries the ACTION_SEND intent in EXTRA_INTENT. The whole
        // shared text is compared, including its fixed line breaks and spaces.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hello,\nPlease Find PNR Details:\n Mumbai Rajdhani (12951) from MMCT (Mumbai Central) To NDLS (New Delhi) on " + day(-1)
                + "\n\n \nBooking: \nCNF/B2/34/LB\n \nCurrent: \nCNF/B2/34/LB\n\n \nChart Prepared\nSend from:Railway App\n"
                + "download http://play.google.com/store/apps/details?id=com.fensabex.railways.pnr", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void liveStatusAndRouteOpenThatTrain() {
        PnrStatusResult screen = open("8412345670");
        screen.findViewById(R.id.Live_Status).performClick();
        // Live Status passes only the train number, 12903, as the src extra.
        assertEquals("12903", shadowOf(screen).getNextStartedActivity().getStringExtra("src"));
        screen.findViewById(R.id.Route).performClick();
        assertEquals(RouteResult.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Route also stores "name-number" under traincode in shared preferences named after the
        // package, opened with mode 0.
        assertEquals("Golden Temple Mail-12903", RuntimeEnvironment.getApplication()
                .getSharedPreferences("mobi.almenex.livetrainlocation.tool", 0).getString("traincode", null));
    }
}
