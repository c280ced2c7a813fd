/*
 * Turns raw touch events on the first two pointers into tap, long press, pan, pinch, zoom and
 * fling callbacks on a GestureListener. A press on pointer 0 alone starts a tap candidate and
 * schedules longPressTask. A drag leaving the tap square cancels both and reports pans, with
 * per-move deltas from the VelocityTracker. A second pointer sets the panning flag, which here
 * marks two-pointer mode: drags then report pinch and zoom against the positions saved when it
 * began. touchUp ends the gesture as a counted tap, as the end of two-pointer mode, or as a fling
 * when the last movement sample is recent enough.
 */
package input.gesture;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;

public class GestureDetector
extends InputAdapter {
    /**
     * Measured in nanoseconds and compared with Gdx.input.getCurrentEventTime differences in
     * touchUp.
     */
    public long flingDuration;
    public long lastDownTime;
    public int lastPointer;
    public int lastButton;
    public float lastTapX;
    public float lastTapY;
    public long lastTapTime;
    /**
     * Measured in nanoseconds, as TimeUtils.nanoTime values are compared against it.
     */
    public long tapCountInterval;
    public float tapSquareWidth;
    public float tapSquareHeight;
    /**
     * Set once a single-pointer drag has turned into a pan, or when two-pointer mode ends. touchUp
     * then reports listener.touchUp on the next release.
     */
    public boolean tapped;
    /**
     * While true, drags and releases produce no callbacks. Only a new pointer-0 press without a
     * second pointer clears it.
     */
    public boolean longPressFired;
    public boolean panning;
    /**
     * Kept in seconds and passed unchanged to Timer.schedule.
     */
    public float longPressDuration;
    public float downX;
    public float downY;
    public boolean tapPending;
    public int tapCount;
    public final GestureListener listener;
    public final VelocityTracker velocityTracker = new VelocityTracker();
    public Vector2 pos1 = new Vector2();
    public final Vector2 pos2 = new Vector2();
    /**
     * Baseline of both pointers taken when two-pointer mode starts. pinch and zoom compare the
     * current positions with it.
     */
    public final Vector2 lastPos1 = new Vector2();
    public final Vector2 lastPos2 = new Vector2();
    // Fires the long press unless it was already fired or cancelled
    public final Timer.Task longPressTask = new Timer.Task(){

        @Override
        public void run() {
            if (!GestureDetector.this.longPressFired) {
                // pos1 is read when the task fires, so it is pointer 0's latest dragged position,
                // not where the press began.
                GestureDetector.this.longPressFired = GestureDetector.this.listener.longPress(GestureDetector.this.pos1.x, GestureDetector.this.pos1.y);
            }
        }
    };

    /**
     * Besides stopping a pending long press, this makes the rest of the gesture silent, because
     * longPressFired blocks touchDragged and touchUp.
     */
    public void cancelTouch() {
        this.longPressTask.cancel();
        this.longPressFired = true;
    }

    public boolean isTapped() {
        return this.tapped;
    }

    public final boolean isWithinTapSquare(float x, float y, float centerX, float centerY) {
        // Each half-size is compared strictly with the distance from the centre, so the square
        // spans twice the width. With width 20 and a press at x 100, x 119 still counts as a tap,
        // but x 120 does not.
        return Math.abs(x - centerX) < this.tapSquareWidth && Math.abs(y - centerY) < this.tapSquareHeight;
    }

    /**
     * With lastTime at 0, the next touchUp sees a huge gap and reports no fling unless a drag
     * sample was added first.
     */
    public void reset() {
        this.lastDownTime = 0L;
        this.tapped = false;
        this.tapPending = false;
        this.velocityTracker.lastTime = 0L;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return this.touchDown((float) x, (float) y, pointer, button);
    }

    public boolean touchDown(float x, float y, int pointer, int button) {
        // A third or later pointer is dropped entirely, and the listener never sees it.
        if (pointer > 1) {
            return false;
        }
        if (pointer == 0) {
            this.pos1.set(x, y);
            this.lastDownTime = Gdx.input.getCurrentEventTime();
            this.velocityTracker.reset(x, y, this.lastDownTime);
            // When Gdx.input.isTouched(1) holds, a press on pointer 0 enters pinch mode as a second pointer
            // would, and both positions are saved as the pinch baseline.
            if (Gdx.input.isTouched(1)) {
                this.tapPending = false;
                this.panning = true;
                this.lastPos1.set(this.pos1);
                this.lastPos2.set(this.pos2);
                this.longPressTask.cancel();
            } else {
                this.tapPending = true;
                this.panning = false;
                this.longPressFired = false;
                this.downX = x;
                this.downY = y;
                if (!this.longPressTask.isScheduled()) {
                    Timer.schedule(this.longPressTask, this.longPressDuration);
                }
            }
        } else {
            // A second finger ends any tap or long press candidate.
            this.pos2.set(x, y);
            this.tapPending = false;
            this.panning = true;
            this.lastPos1.set(this.pos1);
            this.lastPos2.set(this.pos2);
            this.longPressTask.cancel();
        }
        // Every accepted press is forwarded, whatever mode it started.
        return this.listener.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return this.touchDragged((float) x, (float) y, pointer);
    }

    public boolean touchDragged(float x, float y, int pointer) {
        if (pointer > 1) {
            return false;
        }
        // After a long press, the same touch cannot also pan or pinch.
        if (this.longPressFired) {
            return false;
        }
        if (pointer == 0) {
            this.pos1.set(x, y);
        } else {
            this.pos2.set(x, y);
        }
        if (this.panning) {
            boolean handled = false;
            if (this.listener != null) {
                handled |= this.listener.pinch(this.lastPos1, this.lastPos2, this.pos1, this.pos2);
                // zoom gets the baseline and current distances. For example, pointers that started
                // 100 apart and are now 150 apart give zoom(100, 150).
                handled |= this.listener.zoom(this.lastPos1.dst(this.lastPos2), this.pos1.dst(this.pos2));
            }
            return handled;
        }
        // Samples are only taken in single-pointer mode, so pinch movement never feeds fling
        // velocity.
        this.velocityTracker.addSample(x, y, Gdx.input.getCurrentEventTime());
        if (this.tapPending && !this.isWithinTapSquare(x, y, this.downX, this.downY)) {
            this.longPressTask.cancel();
            this.tapPending = false;
        }
        if (!this.tapPending) {
            this.tapped = true;
            // The deltas are the movement since the previous drag event, not since the press.
            return this.listener.pan(x, y, this.velocityTracker.deltaX, this.velocityTracker.deltaY);
        }
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return this.touchUp((float) x, (float) y, pointer, button);
    }

    public boolean touchUp(float x, float y, int pointer, int button) {
        boolean handled = false;
        if (pointer > 1) {
            return false;
        }
        // A release outside the tap square also rules out a tap, even if no drag event arrived in
        // between.
        if (this.tapPending && !this.isWithinTapSquare(x, y, this.downX, this.downY)) {
            this.tapPending = false;
        }
        boolean wasTapped = this.tapped;
        // The field is cleared before any branch runs, so the check further down depends only on
        // wasTapped.
        this.tapped = false;
        this.longPressTask.cancel();
        // The long press has already handled this touch, so the release produces no tap, pan stop
        // or fling.
        if (this.longPressFired) {
            return false;
        }
        if (this.tapPending) {
            // Consecutive taps only count together when they match in button, pointer, time and place
            if (this.lastButton != button || this.lastPointer != pointer || TimeUtils.nanoTime() - this.lastTapTime > this.tapCountInterval || !this.isWithinTapSquare(x, y, this.lastTapX, this.lastTapY)) {
                // For example, with a 0.4 s interval, taps 0.3 s apart count 1 then 2. A third tap
                // 0.5 s after the second starts again at 1.
                this.tapCount = 0;
            }
            ++this.tapCount;
            this.lastTapTime = TimeUtils.nanoTime();
            this.lastTapX = x;
            this.lastTapY = y;
            this.lastButton = button;
            this.lastPointer = pointer;
            this.lastDownTime = 0L;
            return this.listener.tap(x, y, this.tapCount, button);
        }
        // Lifting either of two pointers leaves two-pointer mode. The remaining pointer's later
        // release then reaches listener.touchUp, because tapped is set.
        if (this.panning) {
            this.panning = false;
            this.listener.panStop();
            this.tapped = true;
            // Continue tracking with the pointer that is still down
            if (pointer == 0) {
                this.velocityTracker.reset(this.pos2.x, this.pos2.y, Gdx.input.getCurrentEventTime());
            } else {
                this.velocityTracker.reset(this.pos1.x, this.pos1.y, Gdx.input.getCurrentEventTime());
            }
            return false;
        }
        if (wasTapped && !this.tapped) {
            handled |= this.listener.touchUp(x, y, pointer, button);
        }
        this.lastDownTime = 0L;
        long time = Gdx.input.getCurrentEventTime();
        // Fling only fires if the last sample or reset was recent. For example, a 0.15 s duration
        // is 150,000,000 ns, so a finger that rested longer than that before lifting gives no
        // fling.
        if (time - this.velocityTracker.lastTime < this.flingDuration) {
            this.velocityTracker.addSample(x, y, time);
            handled |= this.listener.fling(this.velocityTracker.getVelocityX(), this.velocityTracker.getVelocityY(), button);
        }
        return handled;
    }

    public GestureDetector(float tapSquareSize, float tapCountInterval, float longPressDuration, float flingDuration, GestureListener gestureListener) {
        // A single size gives a square tap area.
        this(tapSquareSize, tapSquareSize, tapCountInterval, longPressDuration, flingDuration, gestureListener);
    }

    public GestureDetector(float tapSquareWidth, float tapSquareHeight, float tapCountInterval, float longPressDuration, float flingDuration, GestureListener gestureListener) {
        this.tapSquareWidth = tapSquareWidth;
        this.tapSquareHeight = tapSquareHeight;
        // Seconds become nanoseconds. For example, 0.4 becomes 400,000,000.
        this.tapCountInterval = (long)(tapCountInterval * 1.0E9f);
        this.longPressDuration = longPressDuration;
        this.flingDuration = (long)(flingDuration * 1.0E9f);
        this.listener = gestureListener;
    }

    // Keeps the last samples in a ring buffer to average the movement speed
    public static class VelocityTracker {
        public int sampleCount;
        public float lastX;
        public float lastY;
        public float deltaX;
        public float deltaY;
        public long lastTime;
        public int historySize = 10;
        public float[] deltaXs = new float[this.historySize];
        public float[] deltaYs = new float[this.historySize];
        public long[] times = new long[this.historySize];

        /**
         * count is capped at the buffer size. After more than ten samples, all ten slots hold the
         * latest ten deltas.
         */
        public final float average(float[] values, int count) {
            count = Math.min(this.historySize, count);
            float sum = 0.0f;
            for (int i = 0; i < count; ++i) {
                sum += values[i];
            }
            return sum / (float)count;
        }

        public final long averageTime(long[] values, int count) {
            count = Math.min(this.historySize, count);
            long sum = 0L;
            for (int i = 0; i < count; ++i) {
                sum += values[i];
            }
            if (count == 0) {
                return 0L;
            }
            return sum / (long)count;
        }

        public float getVelocityX() {
            float distance = this.average(this.deltaXs, this.sampleCount);
            float seconds = (float)this.averageTime(this.times, this.sampleCount) / 1.0E9f;
            if (seconds == 0.0f) {
                return 0.0f;
            }
            // The average movement per sample is divided by the average time per sample. For
            // example, deltas of 6 px every 16,000,000 ns give 6 / 0.016 = 375 px per second. With
            // no samples, averageTime returns 0 and the result is 0.
            return distance / seconds;
        }

        public float getVelocityY() {
            float distance = this.average(this.deltaYs, this.sampleCount);
            float seconds = (float)this.averageTime(this.times, this.sampleCount) / 1.0E9f;
            if (seconds == 0.0f) {
                return 0.0f;
            }
            return distance / seconds;
        }

        /**
         * Clears the history so that a new gesture's velocity ignores older movement, and makes
         * time the reference for the next sample's elapsed time.
         */
        public void reset(float x, float y, long time) {
            this.lastX = x;
            this.lastY = y;
            this.deltaX = 0.0f;
            this.deltaY = 0.0f;
            this.sampleCount = 0;
            for (int i = 0; i < this.historySize; ++i) {
                this.deltaXs[i] = 0.0f;
                this.deltaYs[i] = 0.0f;
                this.times[i] = 0L;
            }
            this.lastTime = time;
        }

        public void addSample(float x, float y, long time) {
            this.deltaX = x - this.lastX;
            this.deltaY = y - this.lastY;
            this.lastX = x;
            this.lastY = y;
            long elapsed = time - this.lastTime;
            this.lastTime = time;
            // The ring index wraps every ten samples, overwriting the oldest entry. The delta and
            // its elapsed time share a slot so they stay paired.
            int index = this.sampleCount % this.historySize;
            this.deltaXs[index] = this.deltaX;
            this.deltaYs[index] = this.deltaY;
            this.times[index] = elapsed;
            ++this.sampleCount;
        }
    }

    /**
     * Supplies do-nothing touchDown, touchUp and panStop. Subclasses still have to implement the
     * other six callbacks.
     */
    public static abstract class GestureAdapter
    implements GestureListener {
        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            return false;
        }

        @Override
        public boolean touchUp(float x, float y, int pointer, int button) {
            return false;
        }

        @Override
        public void panStop() {
        }
    }

    /**
     * Boolean results become the detector's InputProcessor return values. In two-pointer drags,
     * the pinch and zoom results are ORed together, and in touchUp, touchUp and fling are ORed
     * together.
     */
    public static interface GestureListener {
        public boolean zoom(float initialDistance, float distance);

        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2);

        public boolean touchUp(float x, float y, int pointer, int button);

        public boolean fling(float velocityX, float velocityY, int button);

        public boolean touchDown(float x, float y, int pointer, int button);

        public boolean tap(float x, float y, int count, int button);

        public void panStop();

        public boolean longPress(float x, float y);

        public boolean pan(float x, float y, float deltaX, float deltaY);
    }
}
