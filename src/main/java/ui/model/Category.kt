/*
 * Closed set of list-row kinds: three plain marker objects, plus groups and videos with optional
 * selection, where groups also carry a disabled flag.
 */
package ui.model

sealed class Category {
    object Spacer : Category()
    object Banner : Category()
    object Divider : Category()
    data class Group(
        val disabled: Boolean,
        val selected: Boolean? = null
    ) : Category()

    data class Video(
        val selected: Boolean? = null
    ) : Category()
}
