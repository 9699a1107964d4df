/*
 * Slider of items under a section, with an optional title, description and seen action.
 */
package ui.model

data class Slider(
    val section: Section,
    val items: List<Item>,
    val title: String?,
    val description: String?,
    val onSeen: ActionButton?
) {
    /**
     * Computed once on first read from the section, each item's listHash and the title;
     * description and onSeen do not affect it.
     */
    val contentHash: Long by lazy {
        ((section.hashCode() * 31 +
                items.map { it.listHash }
                    .hashCode()) * 31 +
                (title?.hashCode() ?: 0)).toLong()
    }
}
