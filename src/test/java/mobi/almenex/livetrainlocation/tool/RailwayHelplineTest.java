/*
 * One test goes from the dashboard to the helpline list, checks the listed name and number texts,
 * and taps a row to check that it starts a dial intent.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.Activity.RailwayHelpline;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RailwayHelplineTest extends BaseScreenTest {

    @Test
    public void theHelplinesAreListedAndATapDialsTheNumber() {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_railwayhelpline).performClick();
        RailwayHelpline helpline = next(dashboard, RailwayHelpline.class);
        ListView list = helpline.findViewById(R.id.list_items);
        String shown = texts(list);
        assertTrue(shown, shown.startsWith("Railway Enquiry: 139\nSecurity Helpline (RPF): 182\n"));
        assertTrue(shown, shown.contains("Catering (IRCTC): 1800111321\n"));
        // Row 4 is the catering line. Its number becomes the tel: data of an ACTION_DIAL intent,
        // which opens the dialer without placing the call.
        list.performItemClick(list.getChildAt(4), 4, 4);
        Intent dial = shadowOf(helpline).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800111321", dial.getDataString());
    }
}
