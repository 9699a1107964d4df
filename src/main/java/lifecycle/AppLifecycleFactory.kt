/*
 * Builds an AppLifecycleTracker, exposing it only as AppLifecycleCallbacks to callers.
 */
package lifecycle

import app.logviewer.AppLogger

internal fun create(appLifecycleListener: AppLifecycleListener, logger: AppLogger): AppLifecycleCallbacks =
    AppLifecycleTracker(appLifecycleListener, logger)
