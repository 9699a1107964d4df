/*
 * Supplies five Int resource ids for the settings screen through parameterless methods.
 */
package settings

interface SettingsResources {
    fun iconResId(): Int
    fun labelResId(): Int
    fun descriptionResId(): Int
    fun titleResId(): Int
    fun summaryResId(): Int
}
