/*
 * Robolectric tests of the home screen. Each test builds the list-option activity with its sliding
 * drawer opened, then taps a menu row or a tile, or presses back. It then reads the intent the
 * activity started next from its shadow. home and opened carry the common steps, together with
 * next, texts and idleFor from the base class.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.fensabex.railways.pnr.Alert;
import com.fensabex.railways.pnr.RailBudget;
import com.fensabex.railways.pnr.RailwayListOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeMenuTest extends BaseScreenTest {

    /**
     * Builds the activity through create, start and resume, and opens the drawer from the start
     * edge. It then idles for 500 so the drawer and its list are laid out before a test taps rows.
     */
    private RailwayListOption home() {
        RailwayListOption home = Robolectric.buildActivity(RailwayListOption.class).setup().get();
        home.getSlidingMenu().openDrawer(GravityCompat.START);
        idleFor(500);
        return home;
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so each call reports what
     * started after the previous check. If nothing started, getComponent is called on null and
     * throws.
     */
    private static String opened(RailwayListOption home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSideMenuListsItsEntriesAndOpensThem() {
        RailwayListOption home = home();
        ListView menu = home.findViewById(android.R.id.list);
        // The adapter holds 19 rows, positions 0 to 18. The clicks below pass a null view and use
        // the position as the id too.
        assertEquals(19, menu.getAdapter().getCount());
        assertTrue(texts(menu).startsWith("Time Table\nLive Train Status\nPNR Status\n"));
        // Position 2 is the third text, the PNR Status row, so the started intent must name the
        // PNR screen class.
        menu.performItemClick(null, 2, 2);
        assertEquals("com.fensabex.railways.pnr.Activity.PnrStatus", opened(home));
        menu.performItemClick(null, 16, 16);
        assertEquals("com.fensabex.railways.pnr.Activity.AlarmActivityFreeappscollection", opened(home));
        // The last row starts its intent by data URI rather than by component, so its data string
        // is checked instead of a class name.
        menu.performItemClick(null, 18, 18);
        assertEquals("http://play.google.com/store/apps/details?id=com.fensabex.railways.pnr",
                shadowOf(home).getNextStartedActivity().getDataString());

        // Row 17 starts the budget screen. next builds it from that intent so its web view and
        // progress bar can be inspected.
        menu.performItemClick(null, 17, 17);
        RailBudget budget = next(home, RailBudget.class);
        WebView page = budget.findViewById(R.id.webView1);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("RailBudgetSpeech_2016-17_Hinglights_Eng.pdf"));
        assertEquals(100, ((ProgressBar) budget.findViewById(R.id.progressBar1)).getMax());
    }

    @Test
    public void theTilesOpenTheirScreens() {
        RailwayListOption home = home();
        home.findViewById(R.id.ll_livestatus).performClick();
        assertEquals("com.fensabex.railways.pnr.Activity.LiveStatus1", opened(home));
        home.findViewById(R.id.ll_mealcharges).performClick();
        assertEquals("com.fensabex.railways.pnr.Activity.MealCharge", opened(home));
        home.findViewById(R.id.booktcket).performClick();
        assertEquals("com.fensabex.railways.pnr.Activity.BookTicket", opened(home));
    }

    @Test
    public void backAsksForARatingUntilOk() {
        RailwayListOption home = home();
        // The first back press does not finish the activity. It shows a rating dialog whose
        // positive button starts a market intent for this package.
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate App", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("market://details?id=mobi.almenex.livetrainlocation.tool", shadowOf(home).getNextStartedActivity().getDataString());
        // Once the rating is accepted the next back press finishes, so the prompt appears only
        // until OK is pressed.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void railNewsLoadsTheNewsPage() {
        // The news screen is built directly, not through the menu, and only the URL its web view
        // loaded is checked.
        Alert news = Robolectric.buildActivity(Alert.class).setup().get();
        WebView page = news.findViewById(R.id.webView1);
        assertEquals("http://www.railnews.example/railway/news/index.html", shadowOf(page).getLastLoadedUrl());
    }
}
