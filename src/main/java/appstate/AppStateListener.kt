/*
 * A callback pair that LifecycleCallbacks drives from its count of started activities.
 */
package appstate

/** Told when the whole program moves between foreground and background. */
interface AppStateListener {
    fun onForeground()
    fun onBackground()
}
