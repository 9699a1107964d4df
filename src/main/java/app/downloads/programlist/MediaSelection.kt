/*
 * Selection state: Idle when nothing is being selected, Editing holding the chosen media ids.
 */
package app.downloads.programlist

sealed class MediaSelection {
    object Idle : MediaSelection()

    data class Editing(
        val selection: List<MediaId>,
    ) : MediaSelection()
}
