/*
 * Turns a byte count into a short decimal-unit string, using 1000 per step and the default locale
 * for the number format.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import java.util.Locale
import kotlin.math.ln

object PrettyConverter {

    private const val unit = 1000.0
    private const val ss = "kMGTPE"

    fun bytesToReadableFormat(bytes: Long) : String {
        val locale: Locale = Locale.getDefault()
        if (bytes.toDouble() < unit) {
            return "$bytes B"
        }
        // Index of the unit prefix: 1 for k, 2 for M, ...
        val exp = (ln(bytes.toDouble()) / ln(unit)).toInt()
        // For example, 1,500,000 bytes gives exp 2, so 1500000 / 1000² = 1.5 and the prefix is
        // ss[1], producing "1.5 MB".
        return String.format(
            locale,
            "%.1f %sB",
            (bytes / Math.pow(unit, exp.toDouble())),
            ss[exp - 1]
        )
    }
}
