/*
 * Checks the fare enquiry flow. fill opens the form from the dashboard, types the train and both
 * stations, sets the journey date through the date picker dialog, and selects a class by its
 * spinner position; ask also submits the form and takes the details screen. The tests compare the
 * whole text of the details screen with the expected fare lines. They also check that a station
 * not picked from the list gives a toast and starts nothing, and that a train not serving both
 * stations ends in an error dialog.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.Activity.TrainFare1;
import com.fensabex.railways.pnr.TrainFareDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

public class FareEnquiryTest extends BaseScreenTest {

    /** From the dashboard tile: the train, stations, date and class typed and picked. */
    private static TrainFare1 fill(String train, String from, String to, LocalDate date, int cls) {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_fareenquiry).performClick();
        TrainFare1 form = next(dashboard, TrainFare1.class);
        ((EditText) form.findViewById(R.id.train)).setText(train);
        ((EditText) form.findViewById(R.id.src)).setText(from);
        ((EditText) form.findViewById(R.id.dst)).setText(to);
        form.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a LocalDate month of 3 is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Pressing the positive button is what hands the picked date to the form's date listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) form.findViewById(R.id.spinner_class)).setSelection(cls);
        // A short idle lets work posted by the dialog and the spinner selection run before the
        // caller goes on.
        idleFor(100);
        return form;
    }

    private static TrainFareDetails ask(String train, String from, String to, LocalDate date, int cls) {
        TrainFare1 form = fill(train, from, to, date, cls);
        form.findViewById(R.id.submit).performClick();
        return next(form, TrainFareDetails.class);
    }

    @Test
    public void theFareLinesOfTheTrainStationsAndClassFollowTheRule() {
        TrainFareDetails fare = ask("New Delhi Mumbai Rajdhani - 12952", "New Delhi - NDLS", "Mumbai Central - MMCT",
                LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY)), 2);
        TextView total = fare.findViewById(R.id.total_fare);
        // The details arrive after the screen has opened; an empty total means they have not come
        // yet.
        waitFor(() -> total.getText().length() > 0);
        // 3A, 1386 km: base 1386 x 1.35, reservation, superfast, 5% tax on those, catering; the find-trains fare too
        assertEquals("Fare Enquiry\nNew Delhi Mumbai Rajdhani - 12952\nNew Delhi \nMumbai Central \nBase Fare\nRs. 1871\nReservation Charges\nRs. 40\n"
                + "Superfast Charges\nRs. 45\nFuel Amount\nRs. 0\nConcession\nRs. 0\nTatkal Fare\nRs. 0\nService Tax\nRs. 98\n"
                + "Other Charges\nRs. 0\nCatering Charges\nRs. 300\nDynamic Fare\nRs. 0\nTotal Fare\nRs. 2354\nWP Service Tax\nRs. 0\n",
                texts(fare.findViewById(android.R.id.content)));
    }

    @Test
    public void aStationLeftEmptyOrNotPickedFromTheListIsRefused() {
        // Each pair fails in a different way: the first leaves the destination empty, and the
        // second types the source name without its code.
        for (String[] stations : new String[][]{{"Surat - ST", ""}, {"Surat", "Mumbai Central - MMCT"}}) {
            TrainFare1 form = fill("Golden Temple Mail - 12903", stations[0], stations[1], LocalDate.now().plusDays(1), 2);
            form.findViewById(R.id.submit).performClick();
            assertEquals("Please select a station from the list.", ShadowToast.getTextOfLatestToast());
            // No recorded intent means the form never moved on to the details screen.
            assertNull(shadowOf(form).getNextStartedActivity());
        }
    }

    @Test
    public void aTrainThatDoesNotRunBetweenTheStationsShowsTheError() {
        // A bare train number with class position 4. The lookup fails on the stations, and the
        // dialog's title and message are joined so that one check covers both.
        ask("12001", "New Delhi - NDLS", "Mumbai Central - MMCT", LocalDate.now().plusDays(1), 4);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("Input Error: The train does not run between these stations",
                shadowOf(error).getTitle() + ": " + shadowOf(error).getMessage());
    }
}
