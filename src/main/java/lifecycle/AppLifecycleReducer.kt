/*
 * Transition rules for AppLifecycle on activity start and stop: starts raise the count or enter
 * Foreground with one, and stops lower it and reach Background at one. The wrappers below let the
 * tracker compute a new state, log it and notify the listener.
 */
package lifecycle

import app.logviewer.AppLogger

private fun nextStateOnStop(appLifecycle: AppLifecycle, logger: AppLogger): AppLifecycle {
    // A stop from NotStarted or Background logs AppNotStartedException and yields Background.
    return when (appLifecycle) {
        is AppLifecycle.Foreground -> when {
            // Stopping with no counted activity is inconsistent: Foreground(0) logs
            // NoForegroundActivityException and becomes Background.
            appLifecycle.activityCount < 1 -> handleError(NoForegroundActivityException(), logger)
            // Last counted activity stopping: Foreground(1) becomes Background; Foreground(3)
            // would become Foreground(2).
            appLifecycle.activityCount == 1 -> AppLifecycle.Background
            else -> appLifecycle.withActivityCount(appLifecycle.activityCount - 1)
        }
        else -> handleError(AppNotStartedException(), logger)
    }
}

private fun nextStateOnStart(appLifecycle: AppLifecycle): AppLifecycle {
    return when (appLifecycle) {
        AppLifecycle.Background, AppLifecycle.NotStarted ->
            AppLifecycle.Foreground(activityCount = 1)
        is AppLifecycle.Foreground ->
            appLifecycle.withActivityCount(appLifecycle.activityCount + 1)
    }
}

// Logs an inconsistent transition and falls back to the background state.
private fun handleError(throwable: Throwable, logger: AppLogger): AppLifecycle.Background {
    logger.logError(throwable)
    return AppLifecycle.Background
}

private fun notifyListener(
    old: AppLifecycle,
    new: AppLifecycle,
    listener: AppLifecycleListener
) {
    // Equal states produce no callback, so a stop from Background stays silent.
    if (new == old) return
    when {
        // Only the first started activity fires; Foreground(1) to Foreground(2) matches no branch.
        new is AppLifecycle.Foreground && old !is AppLifecycle.Foreground -> {
            listener.onEnterForeground()
        }
        // Any move into Background fires, including NotStarted to Background after an unexpected
        // stop.
        new is AppLifecycle.Background -> {
            listener.onEnterBackground()
        }
    }
}

private fun describeState(appLifecycle: AppLifecycle): String =
    when (appLifecycle) {
        AppLifecycle.Background -> "Background"
        AppLifecycle.NotStarted -> "NotStarted"
        is AppLifecycle.Foreground -> appLifecycle.toString()
    }

private fun writeStateLog(logger: AppLogger, appLifecycle: AppLifecycle) {
    logger.log("appLifecycle", describeState(appLifecycle))
}

fun computeNextAppLifecycleOnActivityStop(
    appLifecycle: AppLifecycle,
    logger: AppLogger
): AppLifecycle = nextStateOnStop(appLifecycle, logger)

fun computeNextAppLifecycleOnActivityStart(appLifecycle: AppLifecycle): AppLifecycle =
    nextStateOnStart(appLifecycle)

fun logState(logger: AppLogger, appLifecycle: AppLifecycle) {
    writeStateLog(logger, appLifecycle)
}

internal fun notifyTransition(
    previous: AppLifecycle,
    current: AppLifecycle,
    listener: AppLifecycleListener
) {
    notifyListener(previous, current, listener)
}
