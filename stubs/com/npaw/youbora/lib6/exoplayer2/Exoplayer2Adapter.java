// Stand-in for NPAW Youbora's ExoPlayer 2 adapter (com.nicepeopleatwork:exoplayer2-adapter): not served by the registry.
package com.npaw.youbora.lib6.exoplayer2;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;

/** Listens to an ExoPlayer: starts the view when it plays, stops it when it ends. */
public class Exoplayer2Adapter extends PlayerAdapter<ExoPlayer> implements Player.Listener {
    private BandwidthMeter bandwidthMeter;

    public Exoplayer2Adapter(ExoPlayer player) {
        super(player);
        player.addListener(this);
    }

    public void setBandwidthMeter(BandwidthMeter bandwidthMeter) { this.bandwidthMeter = bandwidthMeter; }

    public Long getBitrate() { return bandwidthMeter == null ? null : bandwidthMeter.getBitrateEstimate(); }

    @Override
    public void onEvents(Player player, Player.Events events) {
        if (events.contains(Player.EVENT_IS_PLAYING_CHANGED) && player.isPlaying()) fireStart();
        if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) && player.getPlaybackState() == Player.STATE_ENDED) fireStop();
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Only logs the error's code name here, while NPAW's adapter reports a player error to
        // Youbora as an error event.
        YouboraLog.debug("player error " + error.getErrorCodeName());
    }

    @Override
    public void dispose() {
        ExoPlayer player = getPlayer();
        if (player != null) player.removeListener(this);
        super.dispose();
    }
}
