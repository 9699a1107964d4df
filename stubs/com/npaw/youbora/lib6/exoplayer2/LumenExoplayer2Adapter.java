// Stand-in for the P2P delivery vendor's Youbora ExoPlayer 2 adapter (shipped with its NPAW plugin): not served by the registry.
package com.npaw.youbora.lib6.exoplayer2;

import com.google.android.exoplayer2.ExoPlayer;
import io.dravoza.lumen.delivery.client.core.LumenDeliveryClient;

/** The ExoPlayer 2 adapter of a view whose stream goes through a P2P delivery client. */
public class LumenExoplayer2Adapter extends Exoplayer2Adapter {
    private final LumenDeliveryClient client;

    public LumenExoplayer2Adapter(LumenDeliveryClient client, ExoPlayer player) {
        super(player);
        this.client = client;
    }

    public LumenDeliveryClient getDeliveryClient() { return client; }
}
