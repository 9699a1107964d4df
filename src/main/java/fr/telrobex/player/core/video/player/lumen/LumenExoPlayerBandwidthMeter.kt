package fr.telrobex.player.core.video.player.lumen

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.TransferListener
import io.dravoza.lumen.delivery.client.core.LumenPlayerInteractorWrapperInterface

/**
 * The player's bandwidth meter while a P2P client runs. It measures like ExoPlayer's own meter;
 * once the delivery client takes the bandwidth over (driver MESH) and hands an estimate, that
 * estimate is what the track selection reads.
 */
class LumenExoPlayerBandwidthMeter(context: Context) : BandwidthMeter {

    private val playerMeter = DefaultBandwidthMeter.Builder(context).build()

    @Volatile
    var driver: LumenPlayerInteractorWrapperInterface.Driver = LumenPlayerInteractorWrapperInterface.Driver.PLAYER

    @Volatile
    var meshEstimate: Long? = null

    override fun getBitrateEstimate(): Long {
        val mesh = meshEstimate
        return if (driver == LumenPlayerInteractorWrapperInterface.Driver.MESH && mesh != null) mesh
        else playerMeter.bitrateEstimate
    }

    override fun getTransferListener(): TransferListener = playerMeter.transferListener

    override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) =
        playerMeter.addEventListener(eventHandler, eventListener)

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) =
        playerMeter.removeEventListener(eventListener)
}
