/*
 * Formats a Date as day/month/year with 24-hour seconds in French locale.
 */
package util.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val LOCALE = Locale.FRANCE

fun Date.format2(): String =
  SimpleDateFormat("dd/MM/yyyy HH:mm:ss", LOCALE).format(this)
