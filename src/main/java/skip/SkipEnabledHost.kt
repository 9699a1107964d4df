/*
 * Declares the one switch a host offers to turn its menu's focus skipping on or off.
 */
package skip

/** A host whose side menu can be told to ignore focus changes for a while (e.g. over the player). */
interface SkipEnabledHost {
    fun setSkipEnabled(skip: Boolean)
}
