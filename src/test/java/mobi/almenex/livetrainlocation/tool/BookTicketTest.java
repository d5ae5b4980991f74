/*
 * Robolectric screen tests of the ticket-booking flow, driven as a user would: dashboard, login,
 * journey form, passenger list, and the result page in a WebView. Helpers tap views by label, pick
 * items from list dialogs, commit autocomplete suggestions and add passengers, and journey()
 * builds the shared starting state of a filled but unsubmitted form. The tests check that the
 * prefs hold the username but no password, that deleted passengers stay gone and ticks follow
 * their passengers, and that the web pages get the login, the journey and only ticked passengers.
 * A further test checks that an incomplete journey is neither saved nor submitted.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensabex.railways.pnr.AddPessanger;
import com.fensabex.railways.pnr.AddTrainDetails;
import com.fensabex.railways.pnr.BookTicketResult;
import com.fensabex.railways.pnr.SelectPessenger;
import com.fensabex.railways.pnr.Activity.BookTicket;
import com.fensabex.railways.pnr.Activity.MainActivity1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BookTicketTest extends BaseScreenTest {

    /**
     * Base URL of the result page. The tests replay page-finished events for paths under it to
     * drive each step of the page filling.
     */
    private static final String IRCTC = "https://www.irctc.co.in/eticketing/";

    /** The browser's side of the WebView: keeps every script the page is given. */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * This list is static, so it accumulates across tests; the test that uses it clears it
         * before each step whose scripts it checks.
         */
        static final List<String> RUN = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // Records every loadUrl argument in order before delegating, so a test can see all
            // scripts sent during one step, not only the last one.
            RUN.add(url);
            super.loadUrl(url);
        }
    }

    /** Clicks the view showing the label, as a user taps a button. */
    private static void tap(View root, String label) {
        // Matches on exact text and clicks every match in the tree, not only the first.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), label);
            }
        }
    }

    private static void tap(Activity activity, String label) {
        tap(activity.getWindow().getDecorView(), label);
    }

    /** Picks the item with the text in the list dialog that the field opened. */
    private static void choose(Activity activity, int field, String item) {
        // Clicking the field is expected to open a list dialog, and the most recent dialog is
        // taken to be that one.
        activity.findViewById(field).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                // performItemClick fires the dialog's item listener as a tap would. If no item
                // matches, nothing is picked.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
            }
        }
    }

    /** Types into the field and picks the suggestion with the text (Robolectric never shows windows, so the list is opened here). */
    private static void suggest(Activity activity, int id, String typed, String item) {
        AutoCompleteTextView field = activity.findViewById(id);
        field.setText(typed);
        // Setting the text starts filtering off the main thread, so the wait holds until the
        // adapter has results before the list is opened.
        waitFor(() -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (item.equals(field.getAdapter().getItem(i))) {
                // onCommitCompletion selects position i as a keyboard pick would, which replaces
                // the typed text with the suggestion.
                field.onCommitCompletion(new CompletionInfo(i, i, item));
            }
        }
        // Fails if no suggestion had exactly the expected text.
        assertEquals(item, field.getText().toString());
    }

    private static SharedPreferences prefs(Activity activity) {
        // Same prefs file the app's screens use; mode 0 is MODE_PRIVATE.
        return activity.getSharedPreferences("mobi.almenex.livetrainlocation.tool", 0);
    }

    /** Dashboard, login details, then the journey form filled in but not yet submitted. */
    private static AddTrainDetails journey() {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.booktcket).performClick();
        // Each next() asserts which screen the last action started, then builds that screen from
        // the same intent, so its extras carry through.
        BookTicket login = next(dashboard, BookTicket.class);
        ((EditText) login.findViewById(R.id.irctc_username)).setText("ravi_k");
        ((EditText) login.findViewById(R.id.irctc_password)).setText("pa'ss");
        // The password contains an apostrophe so that a later test can check it reaches the login
        // script escaped.
        tap(login, "Next");
        // AddTrainDetails opens a dialog straight away, so its positive button is pressed before
        // the fields are filled.
        AddTrainDetails form = next(login, AddTrainDetails.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        suggest(form, R.id.src, "new", "New Delhi - NDLS");
        suggest(form, R.id.dst, "bho", "Bhopal Junction - BPL");
        suggest(form, R.id.train, "shatabdi", "Bhopal Shatabdi - 12001");
        choose(form, R.id.ETclass, "AC CHAIR CAR");
        choose(form, R.id.quota, "TATKAL");
        form.findViewById(R.id.date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is 0-based March, so this picks the 5th of March next year, always a future
        // date; it is stored later as "5-3-" plus the year.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the date pick has taken effect before the form is
        // returned.
        idleFor(0);
        return form;
    }

    /**
     * Adds one passenger through its form. Pausing and resuming the list screen afterwards lets it
     * show the new entry when it resumes.
     */
    private static void addPassenger(ActivityController<SelectPessenger> list, String name, String gender, String card) {
        tap(list.get(), "Add Passenger");
        AddPessanger form = next(list.get(), AddPessanger.class);
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.age)).setText("34");
        choose(form, R.id.gender, gender);
        choose(form, R.id.cardtype, card);
        ((EditText) form.findViewById(R.id.idno)).setText(name.substring(0, 2) + "123");
        tap(form, "Add Passenger");
        // A valid save finishes the passenger form on its own.
        assertTrue(form.isFinishing());
        list.pause().resume();
    }

    private static ListView shown(SelectPessenger screen, int rows) {
        ListView list = screen.findViewById(R.id.list);
        // Rows appear asynchronously, so this waits until the list shows exactly the expected
        // number of rows.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void usernameAndJourneyDetailsAreSavedNotThePasswordAndLeadToThePassengerList() {
        AddTrainDetails form = journey();
        tap(form, "Next");
        next(form, SelectPessenger.class);
        SharedPreferences saved = prefs(form);
        assertEquals("ravi_k", saved.getString("username", null));
        // The password typed at login must not be left in the prefs.
        assertFalse(saved.contains("password"));
        assertEquals("New Delhi - NDLS", saved.getString("Irctc_source", null));
        assertEquals("Bhopal Junction - BPL", saved.getString("Irctc_dest", null));
        assertEquals("Bhopal Shatabdi - 12001", saved.getString("Irctc_trainno", null));
        // Display labels are stored as codes: AC CHAIR CAR as CC and TATKAL as TQ.
        assertEquals("CC", saved.getString("Irctc_class", null));
        assertEquals("TQ", saved.getString("Irctc_quota", null));
        // The date is stored unpadded as day-month-year, matching the 5 March pick.
        assertEquals("5-3-" + (Calendar.getInstance().get(Calendar.YEAR) + 1), saved.getString("Irctc_date", null));
    }

    private static boolean ticked(ListView list, int row) {
        return ((CompoundButton) list.getChildAt(row).findViewById(R.id.chk)).isChecked();
    }

    @Test
    public void aDeletedPassengerLeavesTheListForGoodAndTheTicksStayWithTheirPassengers() {
        // The list is started on its own, with no journey, so its passengers come only from what
        // the add form saved.
        ActivityController<SelectPessenger> screen = Robolectric.buildActivity(SelectPessenger.class).setup();
        addPassenger(screen, "Asha Rao", "Female", "PAN Card");
        addPassenger(screen, "Vikram Rao", "Male", "Passport");
        addPassenger(screen, "Meena Rao", "Female", "Passport");
        ListView list = shown(screen.get(), 3);
        assertEquals("Asha Rao\n34\nFemale\nVikram Rao\n34\nMale\nMeena Rao\n34\nFemale\n", texts(list));
        // Ticks the second row, then deletes the first and confirms; the tick must move with its
        // passenger to row 0.
        list.getChildAt(1).findViewById(R.id.chk).performClick();
        list.getChildAt(0).findViewById(R.id.cross).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Vikram Rao\n34\nMale\nMeena Rao\n34\nFemale\n", texts(shown(screen.get(), 2)));
        assertTrue(ticked(list, 0));
        assertFalse(ticked(list, 1));
        list.getChildAt(0).findViewById(R.id.cross).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Meena Rao\n34\nFemale\n", texts(shown(screen.get(), 1)));
        // Deleting the ticked passenger leaves the remaining one unticked.
        assertFalse(ticked(list, 0));

        // A new screen instance reads the stored passengers again, so this proves the deletion was
        // saved and not only removed from the shown rows.
        SelectPessenger again = Robolectric.buildActivity(SelectPessenger.class).setup().get();
        assertEquals("Meena Rao\n34\nFemale\n", texts(shown(again, 1)));
    }

    @Test
    @Config(shadows = ScriptLog.class)
    public void theIrctcPagesGetTheLoginTheJourneyAndOnlyTheTickedPassenger() {
        AddTrainDetails form = journey();
        tap(form, "Next");
        Intent toList = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectPessenger.class.getName(), toList.getComponent().getClassName());
        // Built from the intent the form started, so any extras it carries reach the list screen.
        ActivityController<SelectPessenger> screen = Robolectric.buildActivity(SelectPessenger.class, toList).setup();
        addPassenger(screen, "Asha Rao", "Female", "PAN Card");
        addPassenger(screen, "Vikram Rao", "Male", "Passport");
        ListView list = shown(screen.get(), 2);
        screen.get().findViewById(R.id.submit).performClick();
        // Submitting with no passenger ticked must not start any screen.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.chk).performClick();
        screen.get().findViewById(R.id.submit).performClick();
        BookTicketResult result = next(screen.get(), BookTicketResult.class);

        WebView page = result.findViewById(R.id.webView1);
        // The login page loads first, and its page-finished event makes the screen fill in the
        // username and password.
        assertEquals(IRCTC + "loginHome.jsf", shadowOf(page).getLastLoadedUrl());
        WebViewClient browser = shadowOf(page).getWebViewClient();
        browser.onPageFinished(page, IRCTC + "loginHome.jsf");
        String login = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(login, login.contains("getElementById('usernameId').value = 'ravi_k'"));
        // The apostrophe must arrive escaped as \' inside the quoted script value.
        assertTrue(login, login.contains("value='pa\\'ss'"));

        ScriptLog.RUN.clear();
        // The home page event triggers the journey fill, and only the number part of the train
        // entry is sent as the train number.
        browser.onPageFinished(page, IRCTC + "home");
        String journey = String.join("\n", ScriptLog.RUN);
        for (String part : new String[]{"'qbform:fromStation').value = 'New Delhi - NDLS'", "'qbform:toStation').value = 'Bhopal Junction - BPL'",
                "'qbform:trainNUmber').value = '12001'", "'qbform:qbJrnyDateInputDate').value = '5-3-", "var val = 'CC'", "var val = 'TQ'"}) {
            assertTrue(part, journey.contains(part));
        }

        ScriptLog.RUN.clear();
        // The main page event fills in the passenger details: only the ticked passenger, at index
        // 0, with the card type sent as a code.
        browser.onPageFinished(page, IRCTC + "mainpage.jsf");
        String people = String.join("\n", ScriptLog.RUN);
        assertTrue(people, people.contains("value = 'Asha Rao'") && people.contains("psdetail:0:idCardNumber').value = 'As123'"));
        assertTrue(people, people.contains("var val = 'PANCARD'"));
        // The unticked passenger must not appear at all, either by name or as a second psdetail
        // row.
        assertFalse(people, people.contains("Vikram") || people.contains("psdetail:1"));
    }

    @Test
    public void journeyDetailsWithAFieldEmptyOrNotFromTheListAreNotSaved() {
        AddTrainDetails form = journey();
        AutoCompleteTextView dest = form.findViewById(R.id.dst);
        // An empty destination and a name that is not a list entry must both keep the form open.
        for (String typed : new String[]{"", "Bhopal"}) {
            dest.setText(typed);
            tap(form, "Next");
            assertNull(shadowOf(form).getNextStartedActivity());
            // No journey key is written at all, not even the valid source.
            assertFalse(prefs(form).contains("Irctc_source"));
        }
    }
}
