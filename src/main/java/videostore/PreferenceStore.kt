/*
 * Declares a suspending boolean flag, written by setEnabled and read by isEnabled.
 */
package videostore

public interface PreferenceStore {
    public suspend fun setEnabled(enabled: Boolean)
    public suspend fun isEnabled(): Boolean

}
