/*
 * Parses and formats dates in the French locale, defaulting to dd/MM/yyyy; a null parse result
 * throws.
 */
package app.dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val locale = Locale.FRANCE

fun parseDate(date: String, format: String = "dd/MM/yyyy"): Date =
    checkNotNull(SimpleDateFormat(format, locale).parse(date))

fun Date.formatDate(format: String = "dd/MM/yyyy"): String =
    SimpleDateFormat(format, locale).format(this)
