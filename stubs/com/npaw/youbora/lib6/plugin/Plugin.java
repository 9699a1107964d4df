// Stand-in for NPAW Youbora's Plugin (com.nicepeopleatwork:youboralib): not served by the registry.
package com.npaw.youbora.lib6.plugin;

import android.app.Activity;
import android.content.Context;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.AdAdapter;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

/** Holds the options and the adapters of a view and logs what would be sent to NPAW. */
public class Plugin {
    private Options options;
    private final Context context;
    private PlayerAdapter<?> adapter;
    private AdAdapter<?> adsAdapter;
    private Activity activity;

    public Plugin(Options options, Context context) {
        this.options = options;
        this.context = context;
    }

    public Options getOptions() { return options; }
    public void setOptions(Options options) { this.options = options; }

    public PlayerAdapter<?> getAdapter() { return adapter; }
    public void setAdapter(PlayerAdapter<?> adapter) {
        if (this.adapter != null && this.adapter != adapter) this.adapter.dispose();
        this.adapter = adapter;
    }
    public void removeAdapter() { setAdapter(null); }

    public AdAdapter<?> getAdsAdapter() { return adsAdapter; }
    public void setAdsAdapter(AdAdapter<?> adsAdapter) {
        if (this.adsAdapter != null && this.adsAdapter != adsAdapter) this.adsAdapter.dispose();
        this.adsAdapter = adsAdapter;
    }
    public void removeAdsAdapter() { setAdsAdapter(null); }

    public Activity getActivity() { return activity; }
    public void setActivity(Activity activity) { this.activity = activity; }

    private boolean initialized;

    /** Opens the view before the player is known (what NPAW calls the init event). */
    public void fireInit() {
        if (initialized) return;
        initialized = true;
        YouboraLog.debug("init " + (options == null ? null : options.getContentId()));
    }

    public boolean isInitialized() { return initialized; }

    public boolean isStarted() { return adapter != null && adapter.isStarted(); }

    public void fireOfflineEvents() { YouboraLog.debug("offline events: none stored"); }

    public void fireStop() { if (adapter != null) adapter.fireStop(); }

    public void fireError(String code, String message, String errorMetadata) {
        YouboraLog.debug("error " + code + " " + message);
    }

    public void fireFatalError(String code, String message, String errorMetadata, Exception exception) {
        YouboraLog.debug("fatal error " + code + " " + message);
        fireStop();
    }

    /**
     * Fixed here whatever the adapter reports; the real plugin reads the seek time, player name
     * and version from its adapter.
     */
    public Long getSeekDuration() { return 0L; }
    public String getPlayerName() { return null; }
    public String getPlayerVersion() { return null; }
}
