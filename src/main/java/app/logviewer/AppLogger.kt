/*
 * Logging contract for tagged messages and thrown errors.
 */
package app.logviewer

interface AppLogger {
    fun log(tag: String, message: String)
    fun logError(throwable: Throwable)
}
