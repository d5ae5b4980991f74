/*
 * Covers the splash hub, the exit list, the dashboard's loading dialog, the share, store and
 * privacy links, the push token upload and the two PDF pages. launch() builds the hub and returns
 * it once its app list has three rows and the static Globals.exitAppList has two entries; most
 * tests start from it. Opened pages are checked through the intents the activities start or the
 * last URL their WebView loaded. The privacy address is also fetched over the network, and the
 * token is checked on a stub server.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.Activity.MealCharge;
import com.fensabex.railways.pnr.Activity.RefundBookTicket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import mobi.almenex.livetrainlocation.tool.SplashExit.GCM.SendAppToken;
import mobi.almenex.livetrainlocation.tool.SplashExit.Global.Globals;
import mobi.almenex.livetrainlocation.tool.SplashExit.activities.ExitActivity;
import mobi.almenex.livetrainlocation.tool.SplashExit.activities.SecondSplashActivity;
import mobi.almenex.livetrainlocation.tool.SplashExit.activities.WebActivity;
import stubserver.AppTokens;

public class SplashTest extends BaseScreenTest {

    private SecondSplashActivity launch() {
        SecondSplashActivity hub = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        final RecyclerView apps = hub.findViewById(R.id.rv_splash_apps);
        // Both lists are waited for: three splash rows on screen and two entries in the static
        // exit list that the back test's exit screen shows.
        waitFor(() -> apps.getAdapter() != null && apps.getChildCount() == 3 && Globals.exitAppList.size() == 2);
        return hub;
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // This is the intent the click started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsTheSplashListWithItsIconsAndTheBannerWhenTheAdFails() {
        SecondSplashActivity hub = launch();
        String shown = texts(hub.findViewById(R.id.rv_splash_apps));
        assertTrue(shown, shown.contains("Metro Route Finder"));
        assertTrue(shown, shown.contains("Bus Timetable"));
        assertTrue(shown, shown.contains("Flight Status"));
        for (int i = 0; i < 3; i++) {
            ImageView icon = ((RecyclerView) hub.findViewById(R.id.rv_splash_apps)).getChildAt(i).findViewById(R.id.imgLogo);
            // Each icon's top-left pixel must reach the expected colour value, which requires the
            // image to be decoded and set.
            waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF00897B);
        }
        // The banner must stay visible.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void startOpensTheDashboardAndTheAdDialogGoes() {
        SecondSplashActivity hub = launch();
        hub.findViewById(R.id.ll_Start).performClick();
        MainActivity1 dashboard = next(hub, MainActivity1.class);
        // The latest dialog right after the dashboard starts is its loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(texts(dashboard.findViewById(R.id.ll_pnrstatus)).contains("PNR Status"));
        // After 2500 ms of idle time the dialog must be gone.
        idleFor(2500);
        assertFalse(loading.isShowing());
    }

    @Test
    public void turningTheDashboardAtOnceTakesItsAdDialogAlong() {
        ActivityController<MainActivity1> dashboard = Robolectric.buildActivity(MainActivity1.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Recreating must dismiss the old dialog while the new activity shows a fresh one, which
        // must in turn close within 5000 ms.
        dashboard.recreate();
        assertFalse(loading.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleFor(5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void moreAppsRateAndPrivacyOpenTheServicesLinks() throws Exception {
        SecondSplashActivity hub = launch();
        // More apps and Rate carry their links as the started intent's data: a web address for the
        // first, the store's market scheme for the second.
        assertEquals("https://play.google.com/store/apps/developer?id=Almenex", click(hub, R.id.ll_More).getDataString());
        assertEquals("market://details?id=mobi.almenex.livetrainlocation.tool", click(hub, R.id.ll_Rate).getDataString());
        hub.findViewById(R.id.ll_Privacy).performClick();
        WebActivity privacy = next(hub, WebActivity.class);
        WebView page = privacy.findViewById(R.id.webView1);
        assertEquals("http://apps.almenex.example/privacy.html", shadowOf(page).getLastLoadedUrl());
        // The privacy address is also fetched directly and must answer HTTP 200.
        assertEquals(200, ((HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection()).getResponseCode());

        // With no account link, More must show only a toast, whose text is matched exactly as
        // written.
        Globals.accountLink = null;
        hub.findViewById(R.id.ll_More).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheBannerAndTheStoreLink() {
        SecondSplashActivity hub = launch();
        // Share starts a chooser, so the actual send intent is inside its EXTRA_INTENT.
        Intent send = click(hub, R.id.ll_Share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=mobi.almenex.livetrainlocation.tool", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through the app's content provider, whose authority is the package
        // name plus .provider.
        assertEquals("mobi.almenex.livetrainlocation.tool.provider", image.getAuthority());
        assertTrue(image.getPath().endsWith("image.png"));
    }

    @Test
    public void backOpensTheExitListAndYesClosesTheHub() {
        SecondSplashActivity hub = launch();
        // Back does not close the hub itself; it starts the exit screen, which is then built from
        // that same intent.
        hub.onBackPressed();
        Intent toExit = shadowOf(hub).getNextStartedActivity();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        String shown = texts(exit.findViewById(R.id.gv_apps));
        assertTrue(shown, shown.contains("Cab Fare Calculator") && shown.contains("Hotel Finder"));
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(exit.isFinishing());
        // The exit screen's result code is handed back to the hub manually, and the hub must then
        // finish.
        shadowOf(hub).receiveResult(toExit, shadowOf(exit).getResultCode(), null);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aPushTokenReachesTheService() {
        Context app = RuntimeEnvironment.getApplication();
        new SendAppToken(app).execute("device-token-42");
        // The stored token flag marks the finished upload; after it, the stub server must hold the
        // token.
        waitFor(() -> app.getSharedPreferences("mobi.almenex.livetrainlocation.tool", 0).getBoolean("token", false));
        assertTrue(AppTokens.RECEIVED.contains("device-token-42"));
    }

    @Test
    public void refundRulesAndMealChargesLoadTheirPdfs() {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_refundrules).performClick();
        WebView refund = next(dashboard, RefundBookTicket.class).findViewById(R.id.webView1);
        // Refund rules load through an embedding document viewer, with the PDF as its url
        // parameter.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://contents.irctc.co.in/en/REFUND%20RULES%20wef%2012-Nov-15.pdf",
                shadowOf(refund).getLastLoadedUrl());
        dashboard.findViewById(R.id.ll_mealcharges).performClick();
        WebView meals = next(dashboard, MealCharge.class).findViewById(R.id.webView1);
        assertTrue(shadowOf(meals).getLastLoadedUrl().endsWith("/coaching/pdf/MenuMeals.pdf"));
    }
}
