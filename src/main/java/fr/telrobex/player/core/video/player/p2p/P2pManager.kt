package fr.telrobex.player.core.video.player.p2p

import android.content.pm.PackageManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.npaw.youbora.lib6.exoplayer2.Exoplayer2Adapter
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.util.InternalApi
import org.json.JSONException

@InternalApi
internal interface P2pManager {

    /**
     * @returns `true` if a P2P client should be set-up for the video, `false` otherwise.
     */
    fun isP2pAvailableForVideo(attrs: FtvPlayerAttrs, ftvVideo: FtvVideo): Boolean

    /**
     * Initializes the P2P client.
     */
    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    fun initP2pClient(ftvVideo: FtvVideo, exoPlayer: ExoPlayer)

    /**
     * Counterpart of initP2pClient. The Lumen implementation does nothing if no client was built.
     */
    fun closeP2pClient()

    /**
     * May be null. The Lumen implementation returns one fixed instance that it also shares with
     * its player interactor.
     */
    val customLoadControl: LoadControl?

    val customBandwidthMeter: BandwidthMeter?

    /**
     * @returns The URL of the P2P manifest to be given to the `player`, or `null` if the P2P
     * client is not initialized.
     */
    val newManifestUrl: String?

    fun getNpawP2pAdapter(exoPlayer: ExoPlayer): Exoplayer2Adapter?

}
