/*
 * Keeps one date: read it (which may throw ParseException), set it, count days or reset it.
 */
package app.domain

import java.text.ParseException
import java.util.Date

interface DateStore {
    @Throws(ParseException::class)
    fun getDate(): Date?
    fun setDate(value: Date)
    fun getDays(): Int
    fun reset()
}
