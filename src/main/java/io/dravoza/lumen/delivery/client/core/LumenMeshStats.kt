/*
 * Holds a snapshot of mesh statistics and renders it for display. The constructor reads each value
 * once from the internal stats object, so later changes there don't show up here. printable turns
 * the snapshot into an ordered label-to-text map. toHtmlString and toString both format that same
 * map, so a metric added there appears in both outputs.
 */
package io.dravoza.lumen.delivery.client.core

import android.text.Spanned

import io.dravoza.jericho.bridge.MeshStatsInternal
import io.dravoza.lumen.delivery.client.core.internal.utils.PrettyConverter
import io.dravoza.lumen.delivery.client.core.internal.utils.fromHtmlSR

class LumenMeshStats(statsInternal: MeshStatsInternal) {

    /**
     * Appends count HTML line breaks; a count below 1 appends nothing because 1..count is then
     * empty.
     */
    private fun StringBuilder.nl(count: Int = 1) {
        for (i in 1..count) {
            this.append("<br>")
        }
    }

    /**
     * mutableMapOf keeps insertion order, so the fixed entries print first and the optional ones
     * follow only when their value is non-null.
     */
    private fun printable(): Map<String, String> {

        // A null buffer value shows as INVALID rather than being left out, e.g. bufferSize 4 with
        // bufferTarget null gives "4s / INVALID".
        val bufferSize: String = bufferSize?.let { "${it}s" } ?: "INVALID"
        val bufferTarget: String = bufferTarget?.let { "${it}s" } ?: "INVALID"

        // Offload is the mesh share of all downloaded bytes: p2p 300 and cdn 700 give 30.00 %;
        // when both are zero it reports 0 instead of dividing by zero.
        val map = mutableMapOf<String, String>(
                "Cdn" to PrettyConverter.bytesToReadableFormat(cdn),
                "Mesh" to PrettyConverter.bytesToReadableFormat(p2p),
                "Upload" to PrettyConverter.bytesToReadableFormat(upload),
                "Offload" to (if (p2p + cdn > 0) (p2p.toFloat() / (p2p + cdn) * 100f) else 0f).let { "%.2f %%".format(it) },
                "Peers" to "$peersConnected (m: $peersMatched, a: $peersOfferAttempted, r: $peersOfferReceived, d: $peersDisconnected)",
                "PeerID" to peerId,
                "Content ID" to contentId,
                "P2P Cache size" to PrettyConverter.bytesToReadableFormat(p2pCacheSize) + " / " + PrettyConverter.bytesToReadableFormat(p2pMaxCacheSize),
                "Buffer health / Buffer target" to "$bufferSize / $bufferTarget"
        )


        latency?.let { map.put("Latency", "${it}s") }

        trackBitrate?.let {
            // The formatted size is lowercased and gets "ps" appended so it reads as a rate.
            val value = PrettyConverter.bytesToReadableFormat(it).lowercase()
            map.put("Track", "${value}ps ($trackId)")
        }

        bandwidth?.let {
            val value = PrettyConverter.bytesToReadableFormat(it).lowercase()
            map.put("Bandwidth", "${value}ps")
        }

        return map
    }

    val cdn: Long
    val p2p: Long
    val upload: Long
    val peerId: String
    val peersMatched: Int
    val peersOfferAttempted: Int
    val peersOfferReceived: Int
    val peersConnected: Int
    val peersDisconnected: Int
    val contentId: String
    val p2pCacheSize: Long
    val p2pMaxCacheSize: Long

    /**
     * These nullable fields are optional metrics: null hides the Latency, Track and Bandwidth
     * entries, while null buffer values print as INVALID.
     */
    val latency: Long?
    val bufferTarget: Long?
    val bufferSize: Long?

    val trackId: Long?
    val trackBitrate: Long?
    val bandwidth: Long?

    init {
        cdn = statsInternal.cdn
        p2p = statsInternal.p2p
        upload = statsInternal.upload
        peerId = statsInternal.peerId
        peersMatched = statsInternal.peersMatched
        peersOfferAttempted = statsInternal.peersOfferAttempted
        peersOfferReceived = statsInternal.peersOfferReceived
        peersConnected = statsInternal.peersConnected
        peersDisconnected = statsInternal.peersDisconnected

        contentId = statsInternal.contentId
        p2pCacheSize = statsInternal.p2pCacheSize
        p2pMaxCacheSize = statsInternal.p2pMaxCacheSize

        latency = statsInternal.latency
        bufferTarget = statsInternal.bufferTarget
        bufferSize = statsInternal.bufferSize

        trackId = statsInternal.trackId
        trackBitrate = statsInternal.trackBitrate
        bandwidth = statsInternal.bandwidth
    }

    /**
     * Builds HTML with a bold header and one bold-labelled line per entry, then parses it through
     * fromHtmlSR into a Spanned.
     */
    fun toHtmlString(): Spanned {
        val sb = StringBuilder()
        sb.append("<strong>## MESH STATS ##</strong>")
        sb.nl(1)
        printable().forEach { (key, value) ->
            sb.append("<b>$key:</b> $value")
            sb.nl(1)
        }
        val msg = sb.toString()
        return msg.fromHtmlSR()
    }

    /**
     * Gives a single-line form with the entries written as key = value, joined by ", " and ending
     * in a newline.
     */
    override fun toString(): String {
        val sb = StringBuilder()

        sb.append(printable().entries.joinToString(prefix = "", postfix = "\n", separator = ", ") { "${it.key} = ${it.value}" })

        return sb.toString()
    }
}
