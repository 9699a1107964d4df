/*
 * Minimal sink for plain-text log messages.
 */
package tracker

interface Logger {
    fun log(message: String)
}
