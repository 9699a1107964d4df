/*
 * Converts between milliseconds and seconds, formats times and dates for display, parses server
 * dates, and maps wall-clock instants onto the seconds of a live window. The calculate functions
 * build on one another: an instant becomes a position, a program's start date becomes its start
 * position, and adding the expected duration gives its end. areAllProgramsPassed compares each end
 * with the window length; a program without a date or duration counts as not passed, and an empty
 * list counts as all passed.
 */
package fr.telrobex.player.util

import fr.telrobex.player.webservice.model.gateway.BroadcastTime
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Time helpers of the player. Positions and durations are whole seconds; the seekable window of a
 * live stream (timeshift) ends "now" on the server clock, which runs serverDelay seconds behind
 * the device clock.
 */
@InternalApi
object TimeUtil {

    /**
     * Truncates toward zero, so 1999 ms gives 1; the toInt conversion wraps for values beyond the
     * Int range.
     */
    fun toSeconds(milliSeconds: Long): Int = TimeUnit.MILLISECONDS.toSeconds(milliSeconds).toInt()

    fun toMilliSeconds(seconds: Int): Long = TimeUnit.SECONDS.toMillis(seconds.toLong())

    /** 75 gives "01:15", 3725 gives "1:02:05"; negative values count as 0. */
    fun formatTime(seconds: Int): String {
        // Minutes and seconds are zero-padded, hours are not: 36000 gives "10:00:00" and -5 gives
        // "00:00". Locale.ROOT keeps Latin digits whatever the device language.
        val total = seconds.coerceAtLeast(0)
        val h = total / 3600
        val m = (total % 3600) / 60
        val s = total % 60
        return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.ROOT, "%02d:%02d", m, s)
    }

    /** Broadcast date as shown by the controller, empty when unknown. */
    fun formatDate(date: Date?): String =
        date?.let { SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE).format(it) } ?: ""

    /** Parses an HTTP Date header ("Tue, 15 Nov 1994 08:12:31 GMT"); null when unparsable. */
    fun getServerFormattedDate(date: String): Date? = try {
        // Locale.US lets English day and month names parse whatever the device language. A new
        // formatter is made for each call, since SimpleDateFormat is not thread-safe.
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date)
    } catch (e: ParseException) {
        null
    }

    /**
     * Position (seconds) on a live window of durationMs seconds ending now at which the given
     * instant lies; null without an instant.
     */
    fun calculateTimeBeforeProgram(time: Long?, durationMs: Int, serverDelay: Long?): Int? {
        time ?: return null
        // Server now is the device clock less the delay; a null delay counts as 0.
        val serverNow = System.currentTimeMillis() - (serverDelay ?: 0L) * 1000L
        // Example: durationMs 7200, server now 10:00:00 and an instant at 09:30:00 give
        // 7200-1800=5400. A future instant gives more than 7200 and one older than the window
        // gives a negative value; both are returned unchanged.
        return durationMs - toSeconds(serverNow - time)
    }

    /** Position at which the program starts; null when it has no date. */
    fun calculateTimeBeforeProgram(broadcastTime: BroadcastTime?, durationMs: Int, serverDelay: Long?): Int? =
        calculateTimeBeforeProgram(broadcastTime?.date?.time, durationMs, serverDelay)

    /** Position at which the program ends; null when it has no date or no expected duration. */
    fun calculateTimeAfterProgram(broadcastTime: BroadcastTime?, durationMs: Int, serverDelay: Long?): Int? {
        val start = calculateTimeBeforeProgram(broadcastTime, durationMs, serverDelay) ?: return null
        // The expected duration is in seconds and is added to the start position: a start of 5400
        // with 1800 expected gives 7200.
        val expected = broadcastTime?.expectedDuration ?: return null
        return start + expected.toInt()
    }

    /** True when every program of the list has ended before the live edge. */
    fun areAllProgramsPassed(programs: List<BroadcastTime>, durationMs: Int, serverDelay: Long?): Boolean =
        programs.all { program ->
            calculateTimeAfterProgram(program, durationMs, serverDelay)?.let { it < durationMs } ?: false
        }
}
