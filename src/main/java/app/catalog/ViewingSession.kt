/*
 * Tracks one viewing session: start creates it at the clock's current time with zero seconds, and
 * updateConsumption returns a copy holding the seconds elapsed since then.
 */
package app.catalog

import app.date.Clock
import java.util.Date

data class ViewingSession(
    val startDate: Date,
    val consumptionInSeconds: Long,
) {
    // Start dates are compared through their string form.
    override fun equals(other: Any?): Boolean =
        other is ViewingSession &&
            startDate.toString() == other.startDate.toString() &&
            consumptionInSeconds == other.consumptionInSeconds

    /**
     * Hashes the same string form that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int =
        startDate.toString().hashCode() * 31 + consumptionInSeconds.hashCode()

    /**
     * Whole seconds since start, truncated: 2500 ms elapsed gives 2.
     */
    fun updateConsumption(dateProvider: Clock) =
        copy(
            consumptionInSeconds = (dateProvider.now().time - startDate.time) / 1000
        )

    companion object {
        fun start(dateProvider: Clock) =
            ViewingSession(startDate = dateProvider.now(), consumptionInSeconds = 0)
    }
}
