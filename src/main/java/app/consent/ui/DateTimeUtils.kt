package app.consent.ui

import android.text.format.DateUtils
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Suppress("TooManyFunctions", "MagicNumber")
internal object DateTimeUtils {
    /**
     * When null, now() and currentTimeMillis() read a fresh Calendar on each call, so both always
     * use the same time source.
     */
    private var calendar: Calendar? = null

    /**
     * Returns a human-friendly string to represent a number of seconds.
     *
     * The duration is split into years (365 days), months (30 days), days, hours, minutes and seconds.
     * The biggest non-zero unit is displayed, followed by at most one smaller unit.
     * A remainder of more than 12 months is rounded up to the next year.
     *
     * @param seconds Number of seconds to format
     * @param languagesHelper Languages helper to translate some of the texts
     * @return Formatted text
     */
    @SuppressWarnings("ComplexMethod", "ReturnCount")
    private fun formatDuration(languagesHelper: TranslationManager, seconds: Long): String {
        // Units are in seconds: a month is 2,592,000 and a year is 31,536,000, both well inside
        // Int range.
        val second = 1
        val minute = 60 * second
        val hour = 60 * minute
        val day = 24 * hour
        val month = 30 * day
        val year = 365 * day

        // The remainder is below one year, so it fits in an Int. Example: 40,000,000 s gives years
        // = 1 and yearModulo = 8,464,000.
        val yearModulo = (seconds % year).toInt()
        // Number of whole years
        var years = (seconds / year).toInt()
        // An exact number of years shows no smaller unit, e.g. 63,072,000 s gives "2 years".
        if (yearModulo == 0 && years > 0) {
            return formatTwoUnits(languagesHelper, years.toLong(), "year", 0L, null, 0L, null)
        }

        // More than 12 months left over: round up to the next year
        if (yearModulo > 12 * month) {
            years++
            return formatTwoUnits(languagesHelper, years.toLong(), "year", 0L, null, 0L, null)
        }

        val monthModulo = yearModulo % year
        // Only a remainder of exactly 360 days reaches 12 here, because larger remainders returned
        // above.
        val nbMonths = (monthModulo / month).toLong().let {
            if (it == 12L) {
                // If months is 12, it means we are closer to the next year so we just add one
                years++
                0L
            } else {
                it
            }
        }

        // These are the seconds left inside the current 30-day month.
        val dayModulo = monthModulo % month
        val nbDays = (dayModulo / day).toLong()

        // Example: 40,000,000 s gives 1 year, 3 months and 7 days, shown as "1 year, 3 months".
        // Days appear only when months are zero.
        if (years > 0) {
            return formatTwoUnits(
                languagesHelper,
                years.toLong(),
                "year",
                nbMonths,
                "month",
                nbDays,
                "day"
            )
        }

        // A month is a whole number of days, so this is the seconds left within the current day.
        val dayModulo2 = monthModulo % day

        val hourModulo = dayModulo2 / 3600
        if (nbMonths > 0) {
            return formatTwoUnits(
                languagesHelper,
                nbMonths,
                "month",
                nbDays,
                "day",
                hourModulo.toLong(),
                "hour"
            )
        }

        val minuteModulo = dayModulo2 % 3600 / 60
        val secondModulo = dayModulo2 % 60
        // Each branch shows the biggest non-zero unit and then the next non-zero unit of the two
        // below it. Example: 3,725 s gives "1 hour, 2 minutes". Zero seconds falls through to the
        // plural "second" text with 0.
        return when {
            nbDays > 0 -> formatTwoUnits(
                languagesHelper,
                nbDays,
                "day",
                hourModulo.toLong(),
                "hour",
                minuteModulo.toLong(),
                "minute"
            )
            hourModulo > 0L -> formatTwoUnits(
                languagesHelper,
                hourModulo.toLong(),
                "hour",
                minuteModulo.toLong(),
                "minute",
                secondModulo.toLong(),
                "second"
            )
            minuteModulo > 0 -> formatTwoUnits(
                languagesHelper,
                minuteModulo.toLong(),
                "minute",
                secondModulo.toLong(),
                "second",
                0L,
                null
            )
            else -> formatUnits(languagesHelper, secondModulo.toLong(), "second")
        }
    }

    /**
     * Format the 2 biggest units from a formatted duration (representing years, months, days, hours, minutes, or seconds).
     * Example: 2 years, 3 months.
     *
     * @param languagesHelper  Languages helper to translate some of the texts
     * @param biggerUnitCount  Count of the bigger unit (year)
     * @param biggerUnitKey    Key of the bigger unit to translate (year)
     * @param smallerUnit1Count  Count of the first smaller unit (month)
     * @param smallerUnit1Key  Key of the first smaller unit to translate (month)
     * @param smallerUnit2Count  Count of the second smaller unit (day)
     * @param smallerUnit2Key  Key of the second smaller unit to translate (day)
     * @return Formatted duration (2 years, 3 months.)
     */
    private fun formatTwoUnits(
        languagesHelper: TranslationManager,
        biggerUnitCount: Long,
        biggerUnitKey: String?,
        smallerUnit1Count: Long,
        smallerUnit1Key: String?,
        smallerUnit2Count: Long,
        smallerUnit2Key: String?
    ): String {
        // Adding biggest
        val biggest = formatUnits(languagesHelper, biggerUnitCount, biggerUnitKey)
        // At most one smaller unit is shown. The second is used only when the first is zero, e.g.
        // 1 day, 0 hours, 5 minutes gives "1 day, 5 minutes".
        return when {
            smallerUnit1Count > 0L -> {
                val value1 = formatUnits(languagesHelper, smallerUnit1Count, smallerUnit1Key)
                // The "composed_duration" translation fills {unit1} and {unit2}, so word order and
                // separator come from the language.
                composeUnits(languagesHelper, biggest, value1)
            }
            smallerUnit2Count > 0L -> {
                val value2 = formatUnits(languagesHelper, smallerUnit2Count, smallerUnit2Key)
                composeUnits(languagesHelper, biggest, value2)
            }
            else -> biggest
        }
    }

    /**
     * Compose 2 units of a formatted duration (representing years, months, days, hours, minutes, or seconds).
     * Example: [2 years] and [3 months]
     *
     * @param languagesHelper  Languages helper to translate some of the texts
     * @param unit1Label [2 years]
     * @param unit2Label [3 months]
     * @return Composed duration (2 years, 3 months.)
     */
    private fun composeUnits(
        languagesHelper: TranslationManager,
        unit1Label: String,
        unit2Label: String
    ): String = languagesHelper.getTranslation(
        "composed_duration",
        TextCase.NONE,
        mapOf(
            "{unit1}" to unit1Label,
            "{unit2}" to unit2Label
        )
    )

    /**
     * Gives a http local format to a date.
     * Example: Thu, 13 Apr 2017 15:21:16 GMT
     * @param timeInMS time in ms
     * @return date as String
     */
    fun formatHttpDate(timeInMS: Long): String {
        // Locale.ENGLISH keeps day and month names in English whatever the device locale. A new
        // formatter is built per call because SimpleDateFormat is not thread-safe.
        val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        // The pattern has no zone letter, so "GMT" is appended as text after formatting in the GMT
        // zone.
        return "${dateFormat.format(timeInMS)} GMT"
    }

    /**
     * Format the given units using the language helper.
     *
     * It will return a single unit if unit key is present. Otherwise, it will format the value the best way possible.
     *
     * @param languagesHelper Languages helper to translate some of the texts
     * @param value Number to format
     * @param unitKey Unit name to use
     * @param formatBigNumber Indicates if the big number should be formatted using the current language
     *
     * @return Formatted unit string
     */
    fun formatUnits(
        languagesHelper: TranslationManager,
        value: Long,
        unitKey: String? = null,
        formatBigNumber: Boolean = false
    ): String {
        // A null key treats value as seconds. formatDuration passes a null key only with a zero
        // count, which is never formatted, so it never calls back into itself.
        if (unitKey == null) {
            return formatDuration(languagesHelper, value)
        }

        // Exactly 1 uses the singular key, which has no number. Every other value, including 0,
        // uses the plural key with {nb}.
        return if (value == 1L) {
            languagesHelper.getTranslation("${unitKey}_singular")
        } else {
            val valueStr = if (formatBigNumber) {
                // Grouping follows the language code, e.g. 3600 becomes "3,600" for English.
                val numberFormat = NumberFormat.getNumberInstance(Locale(languagesHelper.languageCode))
                numberFormat.format(value)
            } else {
                value.toString()
            }
            languagesHelper.getTranslation(
                "${unitKey}_plural",
                TextCase.NONE,
                mapOf("{nb}" to valueStr)
            )
        }
    }

    /**
     * Parse and return a date from an ISO date string.
     *
     * @param date ISO date
     * @return Date
     */
    fun parseIsoDate(date: String?): Date? {
        if (date != null) {
            // Only a literal Z right after the seconds is accepted. Fractions or numeric offsets
            // raise ParseException and give null.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("UTC")

            try {
                return sdf.parse(date)
            } catch (e: ParseException) {
                /* no-op */
            }

        }
        return null
    }

    /**
     * Format the given seconds to a localized duration using the language helper.
     *
     * Example: 120, the formatted text would be 2 minutes (120 seconds).
     *
     * @param languagesHelper Languages helper to translate some of the texts
     * @param expirationInSeconds Number to format
     *
     * @return Formatted unit string
     */
    fun formatDurationLong(languagesHelper: TranslationManager, expirationInSeconds: Long): String {
        val formattedText = formatUnits(languagesHelper, expirationInSeconds)
        // Below 60 s the friendly text is already in seconds, so the count in brackets would
        // repeat it.
        if (expirationInSeconds < 60L) {
            return formattedText
        }
        // Example: 120 gives "2 minutes (120 seconds)" and 3600 gives "1 hour (3,600 seconds)".
        return "$formattedText (${formatUnits(languagesHelper, expirationInSeconds, "second", true)})"

    }

    /**
     * Get formatter for ISO dates.
     *
     * @return SimpleDateFormat
     */
    fun isoFormatter(): SimpleDateFormat {
        // This is the same pattern and zone as parseIsoDate, so formatted strings parse back.
        val iso8601Format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        iso8601Format.timeZone = TimeZone.getTimeZone("UTC")
        return iso8601Format
    }


    /**
     * Get the days between a date and the current date.
     *
     * @param date Date
     * @return Interval in days
     */
    fun daysSince(date: Date): Int {
        // Integer division truncates toward zero: 47 hours gives 1, and future dates give zero or
        // negative values.
        val diff = currentTimeMillis() - date.time
        return (diff / DateUtils.DAY_IN_MILLIS).toInt()
    }

    /**
     * Get the seconds between a date and the current date.
     *
     * @param date Date
     * @return Interval in seconds
     */
    fun secondsSince(date: Date): Int {
        val diff = currentTimeMillis() - date.time
        return (diff / DateUtils.SECOND_IN_MILLIS).toInt()
    }

    /**
     * Current date
     *
     * @return Current date
     */
    fun now(): Date {
        return (calendar ?: Calendar.getInstance()).time
    }

    /**
     * Current time in ms
     *
     * @return Current time in ms
     */
    fun currentTimeMillis(): Long {
        return (calendar ?: Calendar.getInstance()).timeInMillis
    }

    /**
     * Check if a given date is before the current date.
     *
     * @param date Date
     * @return True if the given date is before the current date, False otherwise.
     */
    fun isInPast(date: Date?): Boolean {
        // A null date is never in the past.
        return date != null && date.time < currentTimeMillis()
    }

    /**
     * Format a date to ISO format, if it's not null.
     *
     * @param date Date
     * @return ISO date
     */
    fun formatIso(date: Date?): String? {
        // A null date gives null rather than a string.
        return date?.let {
            isoFormatter().format(it)
        }
    }
}
