/*
 * Adds seek tracking and custom events to the base adapter. fireSeekBegin and fireSeekEnd toggle
 * the shared seeking flag, move timing between the buffer and seek clocks in chronos, and notify
 * each registered listener that is an AdapterListener. fireEvent sends a name plus JSON values and
 * dimensions to those listeners, once the started flag is set. A seek end only counts after a seek
 * begin, since each checks the flag the other sets.
 */
package adapter

import util.Logger
import util.PodcastListService

open class EventAdapter<PlayerT> : Adapter<PlayerT> {
    interface AdapterListener : Adapter.Listener {
        fun onSeekBegin(userInitiated: Boolean, params: Map<String, String>)
        fun onSeekEnd(params: Map<String, String>)
        fun onEvent(topLevelDimensions: Map<String, String>)
    }

    constructor(player: PlayerT) : super(player)

    open override fun getPlayrate(): Double {
        // Only two rates are reported, 0.0 while paused and 1.0 otherwise, whatever the player's
        // real speed.
        return if (flags.isPaused()) 0.0 else 1.0
    }

    open override fun getThroughput(): Long? = null

    override fun getIsLive(): Boolean? = null

    override fun getMetrics(): Map<*, *>? = null

    override fun getCdnTraffic(): Long? = null

    override fun getP2PTraffic(): Long? = null

    override fun getUploadTraffic(): Long? = null

    override fun getIsP2PEnabled(): Boolean? = null

    override fun getFramesPerSecond(): Double? = null

    override fun getDroppedFrames(): Int? = null

    override fun getHouseholdId(): String? = null

    override fun getLatency(): Double? = null

    override fun getPacketLoss(): Int? = null

    override fun getPacketSent(): Int? = null

    override fun getTotalBytes(): Long? = null

    override fun getUrlToParse(): String? = null

    override fun getProgram(): String? = null

    override fun getAudioCodec(): String? = null

    override fun getVideoCodec(): String? = null

    override fun fireCast() {
        // A cast is reported through fireStop with the single param casted=true.
        val params: MutableMap<String, String> = HashMap()
        params.put("casted", "true")
        fireStop(params)
    }

    @JvmOverloads
    open fun fireEvent(
        eventName: String = "",
        dimensions: Map<String, String> = HashMap(),
        values: Map<String, Double> = HashMap(),
        topLevelDimensions: MutableMap<String, String> = HashMap()
    ) {
        // Events before start are dropped. The caller's topLevelDimensions map is changed in
        // place, the name, values and dimensions keys overwrite any the caller set, and a null
        // JSON result is stored as "{}".
        if (flags.isStarted()) {
            for (listener: Adapter.Listener? in eventListeners) {
                if (listener is AdapterListener) {
                    topLevelDimensions.put("name", eventName)
                    val serializer = PodcastListService
                    val serializedValues: String? = serializer.toJson(values)
                    topLevelDimensions.put("values", if (serializedValues != null) serializedValues else "{}")
                    val serializedDimensions: String? = serializer.toJson(dimensions)
                    topLevelDimensions.put("dimensions", if (serializedDimensions != null) serializedDimensions else "{}")
                    listener.onEvent(topLevelDimensions)
                }
            }
        }
    }

    @JvmOverloads
    open fun fireSeekBegin(convertBuffer: Boolean = true, params: Map<String, String> = HashMap()) {
        val plugin = this.plugin
        // Seek reporting is skipped for live content when the plugin's s0 option is set, and with
        // no plugin this check passes.
        if (plugin != null && plugin.getIsLive() && plugin.options.s0()) {
            return
        }

        // Seeks only count after join, and a second begin while already seeking is ignored.
        if (!flags.isJoined() || flags.isSeeking()) {
            return
        }
        // An ongoing buffer becomes the seek: its clock is copied into the seek slot and then
        // reset, so time already spent counts as seek time. With convertBuffer false the call is
        // ignored instead.
        if (flags.isBuffering()) {
            if (!convertBuffer) {
                return
            }
            Logger.debug("Converting current buffer to seek")
            chronos.setSeek(chronos.getBuffer().copy())
            chronos.getBuffer().reset()
            flags.setBuffering(false)
        } else {
            chronos.getSeek().start()
        }
        flags.setSeeking(true)
        for (listener: Adapter.Listener? in eventListeners) {
            if (listener is AdapterListener) {
                listener.onSeekBegin(convertBuffer, params)
            }
        }
    }

    @JvmOverloads
    open fun fireSeekEnd(params: Map<String, String> = HashMap()) {
        val plugin = this.plugin
        if (plugin != null && plugin.getIsLive() && plugin.options.s0()) {
            return
        }

        // A seek end before join, or without a matching begin, is ignored.
        if (!flags.isJoined() || !flags.isSeeking()) {
            return
        }
        flags.setSeeking(false)
        chronos.getSeek().stop()
        // For a PlayheadMonitor, reset zeroes the previous playhead, and checkPlayhead starts no
        // seek or buffer while that is zero.
        monitor?.reset()
        for (listener: Adapter.Listener? in eventListeners) {
            if (listener is AdapterListener) {
                listener.onSeekEnd(params)
            }
        }
    }
}
