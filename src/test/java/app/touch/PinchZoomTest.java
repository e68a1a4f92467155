/*
 * Checks pinch zoom in the photo viewer. The test opens the album drawer item, waits for the
 * sync's progress bar to go, taps a photo and follows the started viewer activity. It then sends a
 * two-finger gesture to the TouchImageView as raw MotionEvents built by event(). The fingers start
 * 200 pixels apart and end 500 apart, and the test checks that currentZoom went above 1.5 without
 * passing maxZoom.
 */
package app.touch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.dispatch.AlbumTabsFragment;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;
import com.ralravik.eclassteacher.includes.view.TouchImageView;
import com.ralravik.eclassteacher.main.MainActivity;

import org.junit.Test;

/** The photo viewer's pinch-zoom image: two fingers moving apart zoom in, within the view's limits. */
public class PinchZoomTest extends AppTest {

    @Test
    public void pinchZoomsThePhoto() throws Exception {
        MainActivity main = loginAndOpenMain();
        AlbumTabsFragment tabs = (AlbumTabsFragment) openDrawerItem(main, R.id.nav_dc2);
        // The album sync can take a while, so this waits up to 20 seconds for the progress bar to
        // stop being visible.
        assertTrue("the album sync did not end", settleUntil(() -> tabs.progressBar.getVisibility() != View.VISIBLE, 20000));
        View thumb = tabs.getView().findViewById(R.id.photoView);
        assertNotNull("no photo to open", thumb);
        thumb.performClick();
        // follow returns the activity that the tap started, which is the photo viewer.
        Activity viewer = follow(main);
        assertNotNull(viewer);
        settle(500);
        TouchImageView image = find(viewer.getWindow().getDecorView(), TouchImageView.class);
        assertNotNull("the viewer shows no zoomable image", image);
        assertTrue("no image size", image.getWidth() > 0 && image.getHeight() > 0);

        // The pinch is centred on the view, so both fingers stay inside it throughout.
        float cx = image.getWidth() / 2f, cy = image.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, cx - 100, cy, cx - 100, cy, 1));
        // The second finger goes down as pointer index 1, which is encoded into the action by
        // shifting it by ACTION_POINTER_INDEX_SHIFT.
        image.dispatchTouchEvent(event(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy, cx + 100, cy, 2));
        for (int i = 1; i <= 10; i++) {
            // Each step moves both fingers 15 pixels further out. After 10 steps they are at cx
            // minus 250 and cx plus 250, so the gap grows from 200 to 500 pixels, 2.5 times.
            image.dispatchTouchEvent(event(down, down + 10 + 20 * i, MotionEvent.ACTION_MOVE, cx - 100 - 15 * i, cy, cx + 100 + 15 * i, cy, 2));
        }
        // Pointer 1 lifts first, then ACTION_UP ends the gesture with only pointer 0 left.
        image.dispatchTouchEvent(event(down, down + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 250, cy, cx + 250, cy, 2));
        image.dispatchTouchEvent(event(down, down + 250, MotionEvent.ACTION_UP, cx - 250, cy, cx - 250, cy, 1));
        settle(100);

        assertTrue("the pinch did not zoom: " + image.currentZoom, image.currentZoom > 1.5f);
        assertTrue("zoom beyond the maximum: " + image.currentZoom, image.currentZoom <= image.maxZoom);
    }

    /**
     * Builds a finger event with count pointers, 1 or 2, with ids 0 and 1 placed at (x0, y0) and
     * (x1, y1). A count above 2 would index past the two entries of at. The remaining obtain
     * arguments set meta state, button state, device, edge flags, source and flags to 0, and both
     * precisions to 1.
     */
    static MotionEvent event(long down, long time, int action, float x0, float y0, float x1, float y1, int count) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        float[][] at = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[i][0];
            coords[i].y = at[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
