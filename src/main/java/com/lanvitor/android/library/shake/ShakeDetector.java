/*
 * Turns accelerometer readings into shake-start and shake-stop events. Each reading counts as
 * accelerating when its magnitude exceeds 16, and it is added to a SampleWindow that keeps roughly
 * the last 0.4 s of samples in a linked list recycled through SamplePool. A shake start fires when
 * most samples in a window spanning at least 0.2 s are accelerating, at most once every 3 s. The
 * matching stop fires once the window becomes mostly still, after which the window is emptied.
 * Listeners are kept in a set, so a listener registered twice is called once.
 */
package com.lanvitor.android.library.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.HashSet;
import java.util.Set;

public class ShakeDetector implements SensorEventListener {

    private final SampleWindow window = new SampleWindow();

    private SensorManager sensorManager;

    private Sensor sensor;

    private Set<OnShakeListener> listeners;

    /**
     * Wall-clock time of the last shake start, used for the 3000 ms gap; it starts at zero, so the
     * first shake is never held back.
     */
    private long lastShakeTime;

    /**
     * True between a shake start and its matching stop, so onShakeStop fires only after an
     * onShake.
     */
    private boolean shaking;

    public ShakeDetector() {
        listeners = new HashSet<>();
        shaking = false;
    }

    public void registerShakeListener(OnShakeListener shakeListener) {
        listeners.add(shakeListener);
    }

    /**
     * Returns the number of listeners left after the removal.
     */
    public int unRegisterShakeListener(OnShakeListener shakeListener) {
        listeners.remove(shakeListener);
        return listeners.size();
    }

    /**
     * Returns true at once if the detector is already running. Otherwise it registers for the
     * default accelerometer at the fastest rate, and returns false when the device has none,
     * leaving the detector stopped.
     */
    public boolean start(Context context) {
        // 已经启动过则直接返回
        if (sensor != null) {
            return true;
        }

        this.sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

        return sensor != null;
    }


    /**
     * Clears the listeners as well as unregistering the sensor, so callers must register their
     * listeners again after the next start.
     */
    public void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this, sensor);
            sensorManager = null;
            sensor = null;
        }

        if (listeners != null) {
            listeners.clear();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        boolean accelerating = isAccelerating(event);
        // Sensor timestamps are in nanoseconds, matching the window constants, while the repeat
        // gap below uses milliseconds from the system clock.
        long timestamp = event.timestamp;

        window.add(timestamp, accelerating);

        long now = System.currentTimeMillis();

        // Example: a shake detected 2500 ms after the last one is ignored even though the window
        // still reports shaking, while one at 3100 ms fires.
        if (window.isShaking() && (now - lastShakeTime) > 3000) {
            for (OnShakeListener shakeListener : listeners) {
                shakeListener.onShake();
            }
            lastShakeTime = now;

            shaking = true;
        }

        if (shaking && window.isStill()) {
            shaking = false;
            // Emptying the window means the next shake needs a fresh 0.2 s of samples.
            window.clear();

            for (OnShakeListener shakeListener : listeners) {
                shakeListener.onShakeStop();
            }
        }
    }

    private boolean isAccelerating(SensorEvent event) {
        float ax = event.values[0];
        float ay = event.values[1];
        float az = event.values[2];

        // Compare the squared magnitude against the squared threshold,
        // which avoids computing Math.sqrt().
        final double magnitudeSquared = ax * ax + ay * ay + az * az;
        // Accelerometer values are in m/s² and include gravity, so the limit of 16 m/s² is
        // compared as 256 against the squared magnitude; a device at rest, at about 9.8, stays
        // below it.
        return magnitudeSquared > 16 * 16;
    }

    /**
     * Free list of Sample objects linked through next, so steady sensor input reuses samples
     * instead of allocating one per event.
     */
    static final class SamplePool {
        private Sample head;

        Sample acquire() {
            Sample acquired = head;
            if (acquired == null) {
                acquired = new Sample();
            } else {
                // Remove the returned element from the list
                head = acquired.next;
            }
            return acquired;
        }

        void release(Sample sample) {
            sample.next = head;
            head = sample;
        }
    }

    static final class SampleWindow {
        private int sampleCount;
        private final SamplePool pool;
        private Sample oldest;
        private Sample newest;
        private int accelerationCount;

        SampleWindow() {
            pool = new SamplePool();
        }

        /**
         * Removes samples older than MAX_WINDOW_SIZE relative to the new timestamp before
         * appending, so the window always ends at the newest sample.
         */
        void add(long time, boolean accelerating) {
            purge(time - ShakeDetector.MAX_WINDOW_SIZE);

            Sample added = pool.acquire();
            added.timestamp = time;
            added.accelerating = accelerating;
            // A pooled sample may still point at another free sample, so its link is reset before
            // it becomes the tail.
            added.next = null;
            if (newest != null) {
                newest.next = added;
            }
            newest = added;
            if (oldest == null) {
                oldest = added;
            }
            sampleCount++;

            if (accelerating) {
                accelerationCount++;
            }
        }

        void clear() {
            while (oldest != null) {
                Sample removed = oldest;
                oldest = removed.next;
                pool.release(removed);
            }
            newest = null;
            sampleCount = 0;
            accelerationCount = 0;
        }

        void purge(long cutoff) {
            // Removes samples only while at least SAMPLE_COUNT_MIN remain, so a purge never takes
            // the window below three samples, however old they are. Example: adding at
            // 1,000,000,000 ns cuts at 600,000,000 ns and drops earlier samples.
            while (sampleCount >= ShakeDetector.SAMPLE_COUNT_MIN && oldest != null && cutoff - oldest.timestamp > 0) {
                // Remove the oldest element
                Sample removed = oldest;
                if (removed.accelerating) {
                    accelerationCount--;
                }
                sampleCount--;

                oldest = removed.next;
                if (oldest == null) {
                    newest = null;
                }
                pool.release(removed);
            }
        }

        /**
         * Requires a span of at least 200 ms and at least three quarters of the samples
         * accelerating, computed with shifts as n/2 + n/4 rounded down. Example: with 10 samples,
         * 5 + 2 = 7 must be accelerating.
         */
        boolean isShaking() {
            return newest != null &&
                    oldest != null &&
                    newest.timestamp - oldest.timestamp >= ShakeDetector.SAMPLE_WINDOW_MIN &&
                    accelerationCount >= (sampleCount >> 1) + (sampleCount >> 2);
        }

        /**
         * Still means at most a quarter of the samples are accelerating over the same minimum
         * span; for example, at most 2 of 10 samples.
         */
        boolean isStill() {
            return newest != null &&
                    oldest != null &&
                    newest.timestamp - oldest.timestamp >= ShakeDetector.SAMPLE_WINDOW_MIN &&
                    accelerationCount <= (sampleCount >> 2);
        }
    }

    static final class Sample {
        /** Time sample was taken */
        long timestamp;

        /** If the acceleration magnitude exceeds 16 */
        boolean accelerating;

        /** Next sample in the stream */
        Sample next;

        /**
         * Prints the whole chain after this sample, because next is printed through its own
         * toString.
         */
        @Override
        public String toString() {
            return "Sample{" +
                    "timestamp=" + timestamp +
                    ", accelerating=" + accelerating +
                    ", next=" + next +
                    '}';
        }
    }

    /**
     * The minimum amount of time within a {@link SampleWindow} that we require the bulk of the
     * samples to be accelerating.
     */
    static final long SAMPLE_WINDOW_MIN = 200 * 1000000;

    /**
     * Purging stops once the sample count falls below this value.
     */
    static final int SAMPLE_COUNT_MIN = 4;

    /**
     * Samples older than this (in ns) are purged from the sample window.
     */
    static final long MAX_WINDOW_SIZE = 400000000L;
}
