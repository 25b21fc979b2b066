/*
 * Keeps one process-wide clock offset. sync measures the offset from a request round trip, and
 * currentTimeMillis adds it to the device time, with an offset of 0 until the first sync.
 */
package com.lanvitor.android.sdk.clocksync;

/**
 * A clock set to a server's time: the device clock plus the offset that the last sync measured.
 * Until a sync it reads the device clock.
 */
public final class SyncedClock {

    private static final SyncedClock DEFAULT = new SyncedClock();

    /**
     * volatile, so an offset written by sync on one thread is seen by readers on other threads.
     */
    private volatile long offsetMillis;

    private SyncedClock() {
    }

    public static SyncedClock getDefault() {
        return DEFAULT;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }

    /**
     * Sets the clock from the time a server answered with, to a request sent at sentAt and answered
     * at receivedAt (device clock): the server's time is taken as that of the middle of the trip.
     */
    public void sync(long serverMillis, long sentAt, long receivedAt) {
        // The server time is matched to the middle of the trip: sent at 1000 and received at 1200
        // gives 1100, so a server time of 5100 sets the offset to 4000. Integer division drops a
        // half millisecond on odd trips.
        offsetMillis = serverMillis - (sentAt + (receivedAt - sentAt) / 2);
    }
}
