package com.elrovik.photoeditor.utils;

import android.os.SystemClock;

/**
 * A flag that stays on for a given time after it is set, for example the exit hint of a double
 * back press. The time is the clock since boot, so a change of the wall clock does not move it.
 */
public class TimedFlag {

    /**
     * Shared by the whole process and 0 at start, so the flag stays off until activateFor runs.
     */
    private static long activeUntil = 0;

    public static boolean isActive() {
        return SystemClock.elapsedRealtime() < activeUntil;
    }

    public static void activateFor(long ms) {
        activeUntil = SystemClock.elapsedRealtime() + ms;
    }
}
