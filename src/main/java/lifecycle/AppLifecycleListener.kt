package lifecycle

/**
 * Fires only on state changes, not once for every activity.
 */
internal interface AppLifecycleListener {
    fun onEnterForeground()
    fun onEnterBackground()
}
