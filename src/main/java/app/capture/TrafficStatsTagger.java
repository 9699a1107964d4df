/*
 * Tags the calling thread's socket traffic with its thread id ANDed with a fixed bit mask.
 */
package app.capture;

import android.net.TrafficStats;

public final class TrafficStatsTagger {

  static final int THREAD_TAG = 0xeeffff00;

  public static void tagThread() {
    TrafficStats.setThreadStatsTag(THREAD_TAG & ((int) Thread.currentThread().getId()));
  }
}
