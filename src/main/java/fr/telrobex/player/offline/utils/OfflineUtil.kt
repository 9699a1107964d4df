/*
 * Small helpers for offline downloads: a numeric notification id taken from a video id, a readable
 * size label, the usable space in the download directory, and a file size estimated from bitrate
 * and duration.
 */
package fr.telrobex.player.offline.utils

import android.content.Context
import fr.telrobex.player.offline.FtvOffline
import fr.telrobex.player.offline.FtvOfflineManagerImpl
import java.util.Locale

object OfflineUtil {

    private const val NUMBER_BITS_IN_BYTE = 8

    /**
     * Keeps only digits, at most the first 8, so the value always fits in an Int. For example,
     * "ab12cd345" becomes 12345; an id with no digits gives 0.
     */
    fun buildNotificationId(videoId: String): Int {
        val newString = videoId.replace(Regex("[^0-9]"), "")
        return if (newString.isNotEmpty()) {
            return newString.substring(0, 8.coerceAtMost(newString.length)).toInt()
        } else {
            0
        }
    }

    fun getFileSizeLabel(size: Long): String {
        return when {
            size <= 0 -> "0"
            size < 1024L -> "${size}B"
            else -> {
                // The unit index is the position of the highest set bit divided by 10. For 1536,
                // the top bit is 10, so blocks is 1, and 1536 / 1024 prints as "1,5KB" under the
                // French locale.
                val blocks = (63 - java.lang.Long.numberOfLeadingZeros(size)) / 10
                String.format(
                    Locale.FRANCE,
                    "%.1f%sB",
                    size.toDouble() / (1L shl (blocks * 10)),
                    " KMGTPE"[blocks]
                )
            }
        }
    }

    fun getAvailableMemorySize(context: Context): Long {
        // Casts to FtvOfflineManagerImpl, so any other implementation would throw
        // ClassCastException.
        val offline = (FtvOffline.with(context)) as FtvOfflineManagerImpl
        return offline.downloadDirectory.usableSpace
    }

    /**
     * Multiplies bitrate by duration and divides by 8 to turn bits into bytes: 2000000 × 60 / 8 =
     * 15000000. A null on either side gives 0.
     */
    internal fun getDownloadedFileSize(bitrate: Long?, duration: Int?): Long {
        return bitrate?.let {
            duration?.let {
                (bitrate * duration) / (NUMBER_BITS_IN_BYTE)
            } ?: 0L
        } ?: 0L
    }
}
