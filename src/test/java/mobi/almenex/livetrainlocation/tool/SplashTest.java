package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fensabex.railways.pnr.Activity.MainActivity1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import mobi.almenex.livetrainlocation.tool.SplashExit.activities.SecondSplashActivity;

public class SplashTest extends BaseScreenTest {

    private SecondSplashActivity launch() {
        SecondSplashActivity hub = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        final RecyclerView apps = hub.findViewById(R.id.rv_splash_apps);
        waitFor(() -> apps.getAdapter() != null && apps.getChildCount() == 3);
        return hub;
    }

    @Test
    public void launchShowsTheSplashListAndTheBannerWhenTheAdFails() {
        SecondSplashActivity hub = launch();
        String shown = texts(hub.findViewById(R.id.rv_splash_apps));
        assertTrue(shown, shown.contains("Metro Route Finder"));
        assertTrue(shown, shown.contains("Bus Timetable"));
        assertTrue(shown, shown.contains("Flight Status"));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.banner).getVisibility());
    }

    @Test
    public void startOpensTheDashboardAndTheAdDialogGoes() {
        SecondSplashActivity hub = launch();
        hub.findViewById(R.id.ll_Start).performClick();
        MainActivity1 dashboard = next(hub, MainActivity1.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(texts(dashboard.findViewById(R.id.ll_pnrstatus)).contains("PNR Status"));
        idleFor(2500);
        assertFalse(loading.isShowing());
    }
}
