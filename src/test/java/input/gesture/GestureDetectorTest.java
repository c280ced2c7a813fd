/*
 * Drives GestureDetector directly with touch calls and records, in order, every gesture it
 * reports. The class sets up a headless application once, and a mock input where no pointer is
 * ever touched. Each test builds its own detector with a tap square of 20. The long-press delay is
 * the third argument, which is 1.1 in most tests and 0.05 where the long press is wanted.
 */
package input.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GestureDetectorTest {
    static HeadlessApplication app;

    @BeforeClass
    public static void start() {
        // The long press has to fire while the test thread only sleeps, so a running application
        // is needed.
        app = new HeadlessApplication(new ApplicationAdapter() {});
        Gdx.input = new MockInput() {
            @Override
            public boolean isTouched(int pointer) {
                return false;
            }
        };
    }

    @AfterClass
    public static void stop() {
        // Shuts the headless application down after the last test in the class.
        app.exit();
    }

    /** Records each gesture the detector reports. */
    static class Recorder implements GestureDetector.GestureListener {
        /**
         * Each callback adds its own short string, so a whole sequence can be compared with one
         * list.
         */
        final List<String> events = new ArrayList<>();

        /**
         * Distances are cut to ints, so the strings do not depend on float rounding.
         */
        public boolean zoom(float initialDistance, float distance) { events.add("zoom " + (int) initialDistance + ">" + (int) distance); return true; }
        public boolean pinch(Vector2 a, Vector2 b, Vector2 c, Vector2 d) { events.add("pinch"); return true; }
        public boolean touchUp(float x, float y, int pointer, int button) { events.add("up"); return false; }
        public boolean fling(float vx, float vy, int button) { events.add("fling"); return true; }
        public boolean touchDown(float x, float y, int pointer, int button) { events.add("down"); return false; }
        public boolean tap(float x, float y, int count, int button) { events.add("tap " + count); return true; }
        public void panStop() { events.add("panStop"); }
        public boolean longPress(float x, float y) { events.add("longPress"); return true; }
        public boolean pan(float x, float y, float dx, float dy) { events.add("pan " + (int) dx); return true; }
    }

    @Test
    public void tapsCountWhenCloseInTimeAndPlace() {
        Recorder recorder = new Recorder();
        GestureDetector detector = new GestureDetector(20, 0.4f, 1.1f, 0.15f, recorder);
        detector.touchDown(10, 10, 0, 0);
        // The release is reported as handled, because the recorder's tap returns true while its
        // touchUp returns false.
        assertTrue(detector.touchUp(10, 10, 0, 0));
        // Two px right and one down is inside the tap square, and the touch comes soon after the
        // first, so the count rises to 2.
        detector.touchDown(12, 11, 0, 0);
        detector.touchUp(12, 11, 0, 0);
        // A point about 190 px away starts a new count at 1.
        detector.touchDown(200, 200, 0, 0);
        detector.touchUp(200, 200, 0, 0);
        // A release that counts as a tap is reported as a tap, not as "up".
        assertEquals(List.of("down", "tap 1", "down", "tap 2", "down", "tap 1"), recorder.events);
    }

    @Test
    public void dragOutOfTheTapSquarePansThenFlings() {
        Recorder recorder = new Recorder();
        GestureDetector detector = new GestureDetector(20, 0.4f, 1.1f, 0.15f, recorder);
        detector.touchDown(10, 10, 0, 0);
        // A 5 px move stays inside the tap square, so it reports nothing.
        detector.touchDragged(15, 10, 0);
        // This move leaves the square, and the pan is reported with dx 60 − 15 = 45, measured from
        // the last drag point.
        detector.touchDragged(60, 10, 0);
        detector.touchUp(60, 10, 0, 0);
        // After a pan, the release is reported as "up" followed by a fling.
        assertEquals(List.of("down", "pan 45", "up", "fling"), recorder.events);
    }

    @Test
    public void twoPointersPinchAndZoom() {
        Recorder recorder = new Recorder();
        GestureDetector detector = new GestureDetector(20, 0.4f, 1.1f, 0.15f, recorder);
        detector.touchDown(0, 0, 0, 0);
        // A second pointer turns the gesture into a pinch.
        detector.touchDown(100, 0, 1, 0);
        // Pointer 1 moves from 100 to 200, so the distance between the pointers grows from 100 to
        // 200.
        detector.touchDragged(200, 0, 1);
        detector.touchUp(200, 0, 1, 0);
        // Lifting one of the two pointers ends with panStop, not a tap or "up".
        assertEquals(List.of("down", "down", "pinch", "zoom 100>200", "panStop"), recorder.events);
    }

    @Test
    public void holdingStillIsALongPress() throws Exception {
        Recorder recorder = new Recorder();
        GestureDetector detector = new GestureDetector(20, 0.4f, 0.05f, 0.15f, recorder);
        detector.touchDown(10, 10, 0, 0);
        // Polls every 20 ms, for 2 s at most.
        for (int i = 0; i < 100 && !recorder.events.contains("longPress"); i++) Thread.sleep(20);
        assertTrue(recorder.events.contains("longPress"));
        // Once the long press has fired, the release is no tap.
        detector.touchUp(10, 10, 0, 0);
        // The release after the long press adds nothing.
        assertEquals(List.of("down", "longPress"), recorder.events);
    }
}
