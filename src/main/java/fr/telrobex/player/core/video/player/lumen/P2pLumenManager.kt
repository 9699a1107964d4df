/*
 * Supplies peer-to-peer video delivery for ExoPlayer through a Lumen mesh delivery client. It
 * decides whether P2P applies to a video, builds and starts the client, and exposes the client's
 * local manifest URL, a custom load control and bandwidth meter, and an NPAW analytics adapter.
 * The lazy load control and bandwidth meter are single instances, handed both to the player
 * through the overrides and to the interactor built in initP2pClient. initP2pClient must run
 * first: until then newManifestUrl and getNpawP2pAdapter return null.
 */
package fr.telrobex.player.core.video.player.lumen

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.VisibleForTesting
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter
import com.npaw.youbora.lib6.exoplayer2.LumenExoplayer2Adapter
import com.npaw.youbora.lib6.YouboraLog
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.video.player.p2p.P2pManager
import fr.telrobex.player.util.InternalApi
import io.dravoza.lumen.delivery.client.core.LumenDeliveryClient
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import org.json.JSONException

@InternalApi
internal class P2pLumenManager(private val context: Context) : P2pManager {

    override val customLoadControl: LoadControl
        get() = lumenLoadControl

    override val customBandwidthMeter: LumenExoPlayerBandwidthMeter
        get() = lumenBandwidthMeter

    /**
     * True only when all three checks hold; evaluation stops at the first false one.
     */
    override fun isP2pAvailableForVideo(attrs: FtvPlayerAttrs, ftvVideo: FtvVideo): Boolean {
        return isP2pServiceAvailable() && attrs.p2pActivated && ftvVideo.isP2pEnabled
    }

    @VisibleForTesting
    internal fun isP2pServiceAvailable(): Boolean {
        // The P2P service is always considered available
        return true
    }

    /**
     * Lazy, so the same object is returned by customLoadControl and passed to the interactor in
     * initP2pClient, letting the player and the client work on one load control.
     */
    private val lumenLoadControl: DefaultLoadControl by lazy { provideLumenLoadControl() }
    private val lumenBandwidthMeter by lazy { LumenExoPlayerBandwidthMeter(context.applicationContext) }

    private var lumenDeliveryClient: LumenDeliveryClient? = null
    /**
     * Null until initP2pClient has built the client; closeP2pClient does not clear the reference,
     * so after stopping it still returns that client's localUrl.
     */
    override val newManifestUrl: String?
        get() = lumenDeliveryClient?.localUrl()

    /**
     * Only the minimum buffer is changed, to DEFAULT_MIN_BUFFER_MS (10000 ms, i.e. 10 s); the
     * maximum and playback-start thresholds keep ExoPlayer's defaults.
     */
    private fun provideLumenLoadControl(): DefaultLoadControl {
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                DEFAULT_MIN_BUFFER_MS,
                DefaultLoadControl.DEFAULT_MAX_BUFFER_MS,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            )
            .build()
    }

    /**
     * Returns null before initP2pClient; otherwise each call wraps the current client in a new
     * adapter instance.
     */
    override fun getNpawP2pAdapter(exoPlayer: ExoPlayer): Exoplayer2Adapter? {
        return lumenDeliveryClient?.let {
            NoErrorHandlingLumenAdapter(it, exoPlayer)
        }
    }


    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    override fun initP2pClient(ftvVideo: FtvVideo, exoPlayer: ExoPlayer) {
        // Both values are read null-safely: a missing content id means contentId is never set on
        // the options, and a missing property falls back to the default property name.
        val contenID = ftvVideo.infoOeuvre?.lumen?.contentId
        val property = ftvVideo.infoOeuvre?.lumen?.property

        val interactor =
            LumenExoPlayerInteractor(
                exoPlayer,
                lumenLoadControl,
                lumenBandwidthMeter
            )

        // A listener is added on every call; closeP2pClient does not remove it.
        exoPlayer.addListener(LumenPlayerListener(interactor))

        lumenDeliveryClient =
            LumenDeliveryClient.meshBuilder(context.applicationContext)
                .playerInteractor(interactor)
                .options {
                    contenID?.let { contentId(it) }
                    latency(DEFAULT_LATENCY)
                    logLevel(LumenLogLevel.DEBUG)
                    meshProperty(
                        property ?: LumenProperty.DEFAULT.propertyName
                    )
                }
                .build(ftvVideo.media?.url ?: "")
        // The client is started right after it is built, so localUrl can be read through
        // newManifestUrl once this returns.
        lumenDeliveryClient?.start()
    }

    override fun closeP2pClient() {
        // Only stops the client; the reference stays set, so newManifestUrl and getNpawP2pAdapter
        // still return non-null values afterwards.
        lumenDeliveryClient?.stop()
    }

    // Player errors are left to the core app instead of the p2p adapter
    // `onEvents` and `onMediaMetadataChanged` are disabled as well
    private class NoErrorHandlingLumenAdapter(client: LumenDeliveryClient, player: ExoPlayer) :
        LumenExoplayer2Adapter(client, player) {
        /**
         * Overridden so the base adapter does not act on the error; the core app's own player
         * listeners still receive it.
         */
        override fun onPlayerError(error: PlaybackException) {
            // Only logged, for debugging
            YouboraLog.debug("error : ${error.message} -- not handled by the adapter")
        }

        override fun onEvents(player: Player, events: Player.Events) {
            // Base adapter handling disabled
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            // Base adapter handling disabled
        }
    }

    companion object {
        private const val DEFAULT_LATENCY = 30
        private const val DEFAULT_MIN_BUFFER_MS = 10000
    }

}
