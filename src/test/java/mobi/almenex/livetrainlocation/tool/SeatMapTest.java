/*
 * Opens each of the eight coach layouts from the seat map list and checks which drawable is shown
 * and how pinch gestures scale it. pinch() builds a two-finger gesture from touch() events on a
 * horizontal line through the view's centre. scale() reads the zoom from the view's image matrix.
 * Each layout is measured against its own fitted scale, taken before any pinch.
 */
package mobi.almenex.livetrainlocation.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fensabex.railways.pnr.Activity.MainActivity1;
import com.fensabex.railways.pnr.Activity.SeatMap;
import com.fensabex.railways.pnr.SeatMapImage;
import com.fensabex.railways.pnr.Zoom;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SeatMapTest extends BaseScreenTest {

    /**
     * Listed in list order: entry i is the drawable expected after tapping row i.
     */
    private static final int[] LAYOUTS = {R.drawable.a1_1, R.drawable.a1_2, R.drawable.ac_2tier, R.drawable.a2_2,
            R.drawable.ac_3tier, R.drawable.sleeper, R.drawable.second_seating, R.drawable.s2_jsht};

    /** Two fingers spread from the centre, each to the given distances in turn (the first move starts the scaling). */
    private static void pinch(View view, float... distances) {
        long now = SystemClock.uptimeMillis();
        // The order is: first finger down, second finger down, the moves, second finger up, then
        // first finger up; only the moves change the spread.
        view.dispatchTouchEvent(touch(view, now, MotionEvent.ACTION_DOWN, distances[0]));
        // Pointer index 1 is shifted into the action's index bits, so the event marks the second
        // finger.
        view.dispatchTouchEvent(touch(view, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), distances[0], distances[0]));
        for (int i = 1; i < distances.length; i++) {
            // Moves are 10 ms apart, and the span follows each distance in turn: 100, 130, 195
            // gives spans of 200, 260 and 390.
            view.dispatchTouchEvent(touch(view, now + 10 * i, MotionEvent.ACTION_MOVE, distances[i], distances[i]));
        }
        float last = distances[distances.length - 1];
        view.dispatchTouchEvent(touch(view, now + 500, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), last, last));
        view.dispatchTouchEvent(touch(view, now + 510, MotionEvent.ACTION_UP, last));
    }

    /**
     * Pointer 0 sits distances[0] left of the centre and every other pointer distances[i] right of
     * it, all at the same height; a single distance gives a one-pointer event.
     */
    private static MotionEvent touch(View view, long time, int action, float... distances) {
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[distances.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[distances.length];
        for (int i = 0; i < distances.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -distances[i] : distances[i]);
            coords[i].y = view.getHeight() / 2f;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Meta and button states are 0, both precisions 1, device 0, edge flags 0, the source the
        // touchscreen, and flags 0.
        return MotionEvent.obtain(time, time, action, distances.length, pointers, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static float scale(Zoom zoom) {
        float[] values = new float[9];
        zoom.getImageMatrix().getValues(values);
        // Only the x scale is read, which assumes the scaling is uniform.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void eachCoachTypeOpensItsLayoutWhichZoomsUpToFourTimes() {
        MainActivity1 dashboard = Robolectric.buildActivity(MainActivity1.class).setup().get();
        dashboard.findViewById(R.id.ll_seatmap).performClick();
        SeatMap seatMap = next(dashboard, SeatMap.class);
        ListView list = seatMap.findViewById(R.id.list_items);
        assertEquals(8, list.getCount());
        // getChildAt finds only laid-out rows; all eight are tapped below.
        assertEquals("First AC (1A) - Type 1", texts(list.getChildAt(0)).trim());
        for (int i = 0; i < LAYOUTS.length; i++) {
            list.performItemClick(list.getChildAt(i), i, i);
            SeatMapImage image = next(seatMap, SeatMapImage.class);
            // The Zoom view must be the first child of the content frame.
            Zoom zoom = (Zoom) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(LAYOUTS[i], shadowOf(zoom.getDrawable()).getCreatedFromResId());
            float fitted = scale(zoom);
            // Scaling starts on the move to 130, so the ratio is 195 / 130 = 1.5.
            pinch(zoom, 100, 130, 195);
            assertEquals(1.5f, scale(zoom) / fitted, 0.01f);
            // This pinch asks for 650 / 130 = 5 times more, which passes 4 from the fitted scale
            // or above; exactly 4 times the fitted scale must result.
            pinch(zoom, 100, 130, 650);
            assertEquals(4f, scale(zoom) / fitted, 0.01f);
        }
    }
}
