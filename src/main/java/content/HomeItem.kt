/*
 * Action is a plain class, so equality of two items compares it by identity, not by what its
 * lambda does.
 */
package content

/** A card of a TV row: a video or a program of the catalogue. */
data class HomeItem(
    val id: Long,
    val title: String,
    val imageUrl: String?,
    val details: Details? = null,
    val action: Action? = null,
) {
    data class Details(val subtitle: String?)

    /** What a click on the card does; cards without a screen to open have none. */
    class Action(val onClick: () -> Unit)
}
