package lifecycle

import log.Logger

/**
 * Exposes only the callback type, so the tracker's state stays hidden from callers.
 */
internal fun create(appLifecycleListener: AppLifecycleListener, logger: Logger): AppLifecycleCallbacks =
    AppLifecycleTracker(appLifecycleListener, logger)
