// Stand-in for NPAW Youbora's YouboraLog (com.nicepeopleatwork:youboralib): not served by the registry.
package com.npaw.youbora.lib6;

import android.util.Log;

public final class YouboraLog {
    public enum Level { SILENT, ERROR, WARNING, NOTICE, DEBUG, VERBOSE }

    private static Level debugLevel = Level.ERROR;

    private YouboraLog() {}

    public static void setDebugLevel(Level level) { debugLevel = level; }

    public static Level getDebugLevel() { return debugLevel; }

    public static void debug(String message) {
        if (debugLevel.ordinal() >= Level.DEBUG.ordinal()) Log.d("Youbora", message);
    }
}
