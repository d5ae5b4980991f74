/*
 * Drives the coach position screen the way a user would. Each test builds the dashboard, taps its
 * coach locator tile, types a train into the input screen and submits. It then checks the details
 * screen that opens. The helper open chains these steps, so every test starts from a fresh
 * dashboard. Each check first waits for the list adapter or for an alert dialog, because the
 * result is filled in after the click has returned.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.CoachLocator;
import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.CoachLocatorDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** On a tall screen, so that every coach of a train is laid out at once. */
@Config(qualifiers = "h1000dp")
public class CoachLocatorTest extends BaseScreenTest {

    /**
     * Each call builds its own dashboard, so tests share no activity. The train string is typed as
     * given, either as a name and number or as a bare number.
     */
    private static CoachLocatorDetails open(String train) {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_coachlocator).performClick();
        CoachLocator input = next(dashboard, CoachLocator.class);
        ((EditText) input.findViewById(R.id.train_input)).setText(train);
        input.findViewById(R.id.train_submit).performClick();
        return next(input, CoachLocatorDetails.class);
    }

    private static String text(CoachLocatorDetails screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aTrainShowsItsFirstAndLastStationAndItsCoachesInOrder() {
        CoachLocatorDetails screen = open("Mumbai Rajdhani - 12951");
        ListView coaches = screen.findViewById(R.id.coach_list_view);
        // The list gets its adapter when the train's data arrives; until then the title and
        // station views may still be empty.
        waitFor(() -> coaches.getAdapter() != null);
        assertEquals("12951", screen.getSupportActionBar().getTitle());
        assertEquals("Mumbai Rajdhani", text(screen, R.id.coach_title));
        assertEquals("Mumbai Central (MMCT)", text(screen, R.id.coach_from));
        assertEquals("New Delhi (NDLS)", text(screen, R.id.coach_to));
        // Rows alternate position and coach code from 0 to 10, with the same code at both ends, so
        // eleven rows are read in list order.
        assertEquals("0\nEOG\n1\nH1\n2\nA1\n3\nA2\n4\nB1\n5\nB2\n6\nB3\n7\nPC\n8\nB4\n9\nB5\n10\nEOG\n", texts(coaches));
    }

    @Test
    public void anUnknownTrainShowsTheServerError() {
        CoachLocatorDetails screen = open("99999");
        // Checking the title as well as the dialog keeps any earlier dialog from ending the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && screen.getString(R.string.server_error).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A failed lookup leaves the coach list with no adapter at all, rather than with an empty
        // one.
        assertNull(((ListView) screen.findViewById(R.id.coach_list_view)).getAdapter());
    }
}
