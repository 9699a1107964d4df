/*
 * Logged by the reducer when a stop arrives outside Foreground.
 */
package lifecycle

internal class AppNotStartedException : IllegalStateException("app should not be started")
