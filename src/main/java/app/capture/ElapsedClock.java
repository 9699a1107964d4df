/*
 * Returns milliseconds since boot, including deep sleep, from SystemClock.
 */
package app.capture;

import android.os.SystemClock;

public final class ElapsedClock {

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
