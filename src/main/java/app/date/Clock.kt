/*
 * Abstracts reading the current time behind a single now() method.
 */
package app.date

import java.util.Date

interface Clock {
    fun now(): Date
}
