/*
 * Holds per-CDN statistics and renders them either as a plain debug string or as HTML converted to
 * a Spanned for display.
 */
package io.dravoza.lumen.delivery.client.core

import android.text.Spanned
import io.dravoza.lumen.delivery.client.core.internal.utils.PrettyConverter
import io.dravoza.lumen.delivery.client.core.internal.utils.fromHtmlSR

class LumenOrchestratorStats(
    val cdns: List<LumenCdnRecordStats>
) {
    override fun toString(): String {
        return "LumenOrchestratorStats{" +
                "mCdns=" + cdns +
                '}'
    }

    /**
     * Appends a bold header, the CDN count, then seven lines for each CDN, each line ending in one
     * <br> plus one extra <br> after the CDN; with an empty list the result is just the header and
     * "Nb CDNs = 0" followed by two <br>.
     */
    fun toHtmlString(): Spanned = StringBuilder().run {
        // Appends count <br> tags, one by default, as HTML ignores plain newlines.
        fun nl(count: Int = 1) {
            repeat(count) { append("<br>") }
        }
        append("<strong>## ORCH STATS ##</strong>")
        nl()
        append("Nb CDNs = ${cdns.size}")
        nl(2)
        for (cdn in cdns) {
            listOf(
                "<strong>${cdn.name}</strong>",
                "Download: " + PrettyConverter.bytesToReadableFormat(cdn.downloadedBytes.toLong()),
                "Bandwidth: " + PrettyConverter.bytesToReadableFormat(cdn.bandwidth.toLong()) + "/s",
                "Global score: ${cdn.globalScore}",
                "Business score: ${cdn.businessScore}",
                "Qos score: ${cdn.qosScore}",
                "Error count: ${cdn.errorCount}"
            ).forEach {
                append(it)
                nl()
            }
            nl()
        }

        // The HTML text is converted to a Spanned through the fromHtmlSR extension.
        this.toString().fromHtmlSR()
    }

    companion object {
        /**
         * Creates stats with no CDNs.
         */
        fun empty() = LumenOrchestratorStats(arrayListOf())
    }
}
