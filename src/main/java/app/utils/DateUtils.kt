/*
 * Date helpers that format in the French locale; isSameDay compares calendar days through their
 * formatted day/month/year strings.
 */
package app.utils

import app.date.Clock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val LOCALE = Locale.FRANCE

internal fun Date.isSameDay(dateProvider: Clock) =
    this.formatDate() == dateProvider.now().formatDate()

fun Date.formatDate(format: String = "dd/MM/yyyy"): String {
    return SimpleDateFormat(format, LOCALE).format(this)
}
