/*
 * Clock backed by the system time, returning a fresh Date per call.
 */
package app.date

import java.util.Date

object SystemClock2 : Clock {
    override fun now(): Date {
        return Date()
    }
}
