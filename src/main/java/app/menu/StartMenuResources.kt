/*
 * Icon ids and labels for the start menu entries, with ageIcon giving an icon id for an age.
 */
package app.menu

interface StartMenuResources {
    val iconHome: Int
    val iconSearch: Int
    val iconDownloads: Int
    val iconAudio: Int
    val labelHome: String
    val labelSearch: String
    val labelDownloads: String
    val labelAudio: String
    val defaultLabel: String
    val iconProfile: Int
    val labelProfile: String
    fun ageIcon(age: Int): Int
}
