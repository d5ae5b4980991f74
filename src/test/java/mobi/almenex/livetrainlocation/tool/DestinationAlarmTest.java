/*
 * Exercises the destination alarm from start to end. A station picked on the alarm screen becomes
 * a geofence registered through LocationServices.GeofencingApi. Entering that fence starts
 * GeofenceTransitionsIntentService1, which posts a notification giving the distance from the last
 * known location and removes the alarm from the history tab. The tests drive the system side by
 * hand: enter triggers the fence and builds the service from the intent that the shadow
 * application recorded, and setLastLocation supplies the fix the service measures from. Fine
 * location permission is granted before an alarm is set; without it the activity asks for the
 * permission and registers nothing.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.fensabex.railways.pnr.Activity.AlarmActivityFreeappscollection;
import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.GeofenceTransitionsIntentService1;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class DestinationAlarmTest extends BaseScreenTest {

    /**
     * The exact form the station list offers, name then code. The bare name used in the last test
     * is refused as not picked from the list.
     */
    private static final String BHOPAL = "Bhopal Junction - BPL";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the application's own NotificationManager; waitForNotification polls its
     * count.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    private static AlarmActivityFreeappscollection open() {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_setalarm).performClick();
        return next(dashboard, AlarmActivityFreeappscollection.class);
    }

    private static void set(AlarmActivityFreeappscollection alarm, String station) {
        ((AutoCompleteTextView) alarm.findViewById(R.id.alarm_station)).setText(station);
        // Typing alone sets nothing. The click on the set button is what makes the activity check
        // the text and register the alarm.
        alarm.findViewById(R.id.alarm_set).performClick();
    }

    /** Opens the tab and returns what the history list shows. */
    private static String history(AlarmActivityFreeappscollection alarm) {
        // The tab strip is the first child of the tab layout. Clicking the first tab and then the
        // second makes the history tab newly selected on every call, including the repeat call
        // after the alarm has fired.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) alarm.findViewById(R.id.alarm_tabs)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        ListView list = alarm.findViewById(R.id.alarm_history_lv);
        // Waits until every item has a laid-out child view, so that the text read next covers
        // every row.
        waitFor(() -> list.getChildCount() == list.getCount());
        return texts(list);
    }

    private static Location at(double latitude, double longitude) {
        // The provider name is only a label. Only latitude and longitude are set, which is all
        // that a distance needs.
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** The device enters the station's geofence: the system starts the service with the geofence's intent. */
    private void enter(Geofence fence) throws Exception {
        // Fires ENTER for the fence's request id, which sends the pending intent the fence was
        // registered with. The shadow application records that intent as a started service.
        LocationServices.GeofencingApi.trigger(fence.requestId, Geofence.GEOFENCE_TRANSITION_ENTER);
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric does not run a started service by itself. The recorded intent is handed to a
        // built service, and onStartCommand is called with flags 0 and start id 1.
        Robolectric.buildService(GeofenceTransitionsIntentService1.class, started).create().startCommand(0, 1);
    }

    private Notification waitForNotification() {
        // The wait is for exactly one notification, the one posted for this alarm.
        waitFor(() -> notifications.size() == 1);
        return notifications.getAllNotifications().get(0);
    }

    @Test
    public void anAlarmIsStoredAndEnteringItsGeofenceNotifiesTheDistanceAndClearsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AlarmActivityFreeappscollection alarm = open();
        set(alarm, BHOPAL);
        assertEquals("Alarm set for " + BHOPAL, ShadowToast.getTextOfLatestToast());
        assertTrue(history(alarm).startsWith(BHOPAL + "\n"));

        // The entry pairs the fence with the pending intent that the service will be started with.
        // Its saved intent carries the request id as uuid and the station name.
        Map.Entry<Geofence, PendingIntent> registered = LocationServices.GeofencingApi.registered.entrySet().iterator().next();
        Geofence fence = registered.getKey();
        assertEquals(1, LocationServices.GeofencingApi.registered.size());
        assertEquals(23.2667, fence.latitude, 1e-9);
        assertEquals(77.4125, fence.longitude, 1e-9);
        Intent extras = shadowOf(registered.getValue()).getSavedIntent();
        assertEquals(fence.requestId, extras.getStringExtra("uuid"));
        assertEquals(BHOPAL, extras.getStringExtra("station"));

        // The fix is 0.03 degrees north of the fence latitude 23.2667. That is about 0.03 x 111 km
        // = 3.34 km, which the notification shows as 3.3.
        LocationServices.FusedLocationApi.setLastLocation(at(23.2967, 77.4125));
        enter(fence);
        Notification notification = waitForNotification();
        assertEquals("You're about to reach your Destination", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("You are 3.3 KMS away from " + BHOPAL + " station.", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.alarm_tone), notification.sound);
        // Once the notification is posted, the alarm is gone from history and the list reads
        // empty.
        assertEquals("", history(alarm));
    }

    @Test
    public void withNoLocationYetTheDistanceWaitsForTheFirstFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AlarmActivityFreeappscollection alarm = open();
        set(alarm, BHOPAL);
        enter(LocationServices.GeofencingApi.registered.keySet().iterator().next());
        // With no last location the service posts nothing. Three seconds of idling show that it
        // holds back rather than posting, and the alarm stays in history meanwhile.
        idleFor(3000);
        assertEquals(0, notifications.size());
        assertTrue(history(alarm).startsWith(BHOPAL + "\n"));

        // The fix is 0.03 degrees east at latitude 23.27. That is about 0.03 x 111 km x cos 23.27
        // = 3.07 km, shown as 3.1. This distance can only come from this later fix.
        LocationServices.FusedLocationApi.setLastLocation(at(23.2667, 77.4425));
        assertEquals("You are 3.1 KMS away from " + BHOPAL + " station.",
                waitForNotification().extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("", history(alarm));
    }

    @Test
    public void anUnknownStationOrNoLocationPermissionSetsNothing() {
        AlarmActivityFreeappscollection alarm = open();
        set(alarm, "Bhopal");
        // A name not picked from the list is refused before any permission is asked.
        assertEquals("Please select a station from the list.", ShadowToast.getTextOfLatestToast());
        set(alarm, BHOPAL);
        // Because the permission was never granted, the activity asks for fine location and
        // registers no geofence, so history stays empty.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(alarm).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(LocationServices.GeofencingApi.registered.isEmpty());
        assertEquals("", history(alarm));
    }
}
