package ui.model

/**
 * listHash uses only the category class, title and imageId, as
 * 31*(31*imageId.hashCode()+title.hashCode())+class hash, and wraps on overflow.
 */
data class Item(
    val category: Category,
    val section: Section,
    val title: String,
    val imageId: String,
    val fallbackImageId: FallbackImage? = null,
    val description: String,
    val subtitle: Label? = null,
    val info: Label? = null,
    val secondaryInfo: Label? = null,
    val tertiaryInfo: String? = null,
    val primaryAction: ActionButton? = null,
    val secondaryAction: ActionButton? = null,
    val color: String? = null,
    val progressPercent: Int? = null,
    val isHighlighted: Boolean = false,
    val ratingInfo: Label? = null,
) {
    // Hash built from the category type, title and image, folded from the last element to the first
    val listHash: Long
        get() = listOf<Any>(
            category::class,
            title,
            imageId
        ).foldRight(0L) { element, acc -> 31 * acc + element.hashCode() }
}
