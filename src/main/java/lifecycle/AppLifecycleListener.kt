/*
 * Called by notifyListener when the app enters foreground or background.
 */
package lifecycle

interface AppLifecycleListener {
    fun onEnterForeground()
    fun onEnterBackground()
}
