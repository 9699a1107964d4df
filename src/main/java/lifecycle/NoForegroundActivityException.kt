/*
 * Logged when stopping a Foreground whose count is below one.
 */
package lifecycle

internal class NoForegroundActivityException :
    AppLifecycleException("there should be at least one activity in the foreground")
