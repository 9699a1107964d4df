/*
 * One row's data; ShelfMapper picks type from the shelf's kind.
 */
package content

/** A row of the TV home screen. */
data class SliderData(
    val id: Long,
    val title: String?,
    val items: List<HomeItem>,
    val type: SliderType,
)

enum class SliderType { Programs, Videos, Collections, Podcasts, Mixed }
