// Stand-in for NPAW Youbora's PlayerAdapter (com.nicepeopleatwork:youboralib): not served by the registry.
package com.npaw.youbora.lib6.adapter;

import com.npaw.youbora.lib6.YouboraLog;
import java.util.Map;

/** Wraps a player and reports its view life (start, stop, events) to the NPAW plugin's log. */
public class PlayerAdapter<T> {
    private T player;
    private boolean started;

    public PlayerAdapter(T player) { this.player = player; }

    public T getPlayer() { return player; }

    public boolean isStarted() { return started; }

    public void fireStart() {
        if (started) return;
        started = true;
        YouboraLog.debug("adapter start");
    }

    public void fireStop() {
        if (!started) return;
        started = false;
        YouboraLog.debug("adapter stop");
    }

    public void fireEvent(String eventName, Map<String, String> dimensions, Map<String, ?> values) {
        YouboraLog.debug("adapter event " + eventName + " " + dimensions + " " + values);
    }

    public void dispose() {
        fireStop();
        player = null;
    }
}
