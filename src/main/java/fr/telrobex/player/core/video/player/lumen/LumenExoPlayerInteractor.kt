package fr.telrobex.player.core.video.player.lumen

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import io.dravoza.lumen.delivery.client.core.LumenPlayerInteractorBase
import io.dravoza.lumen.delivery.client.core.LumenPlayerInteractorWrapperInterface
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeoutException
import java.util.concurrent.TimeUnit

/**
 * What the delivery client reads from and asks of the ExoPlayer: playback time, buffer health and
 * target (in seconds; the target stays unknown until the client sets one), and the bandwidth
 * estimate. The client calls from its own threads; the
 * player is read on its application thread.
 */
class LumenExoPlayerInteractor(
    private val exoPlayer: ExoPlayer,
    private val loadControl: DefaultLoadControl,
    private val bandwidthMeter: LumenExoPlayerBandwidthMeter,
) : LumenPlayerInteractorBase() {

    private val playerHandler = Handler(exoPlayer.applicationLooper)

    @Volatile
    private var bufferTargetSeconds: Double? = null

    @Throws(InterruptedException::class)
    private fun <T> onPlayerThread(block: () -> T): T {
        if (Looper.myLooper() == exoPlayer.applicationLooper) return block()
        val task = FutureTask(block)
        playerHandler.post(task)
        return task.get(PLAYER_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    }

    override fun playbackTime(): Double? = try {
        onPlayerThread { exoPlayer.currentPosition / 1000.0 }
    } catch (e: TimeoutException) {
        null
    } catch (e: ExecutionException) {
        null
    }

    @Throws(InterruptedException::class)
    override fun bufferHealth(): Double? = try {
        onPlayerThread { (exoPlayer.bufferedPosition - exoPlayer.currentPosition).coerceAtLeast(0) / 1000.0 }
    } catch (e: TimeoutException) {
        null
    } catch (e: ExecutionException) {
        null
    }

    @Throws(InterruptedException::class)
    override fun bufferTarget(): Double? = bufferTargetSeconds

    @Throws(InterruptedException::class)
    override fun setBufferTarget(d: Double) {
        bufferTargetSeconds = d
    }

    override fun setBandwidthDriver(driver: LumenPlayerInteractorWrapperInterface.Driver) {
        bandwidthMeter.driver = driver
    }

    override fun setEstimatedBandwidth(bps: Long?) {
        bandwidthMeter.meshEstimate = bps
    }

    companion object {
        private const val PLAYER_TIMEOUT_MS = 1000L
    }
}
