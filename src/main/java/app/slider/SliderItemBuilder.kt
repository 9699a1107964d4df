/*
 * Turns a Shelf into a ui Slider. Callers set the header action, title, subtitle and the per-item
 * provider lambdas, then call buildPage. It maps every shelf item to one Item using those lambdas
 * plus the date formatter and resources passed to the constructor. createAction has no default and
 * must be assigned before buildPage runs.
 */
package app.slider

import app.catalog.Identified
import app.catalog.MediaItem2
import app.catalog.Shelf
import app.catalog.VideoBase
import app.home.HomeSliderResources
import expiry.MediaDateLabelFormatter
import ui.model.ActionButton
import ui.model.Item
import ui.model.Label
import ui.model.Section
import ui.model.Slider

class SliderItemBuilder(
    private val slider: Shelf,
    private val mediaDateFormatter: MediaDateLabelFormatter?,
    private val sliderResources: HomeSliderResources?
) {
    /**
     * Read once for each item in buildPage, so it must be set before that call unless the shelf
     * has no items.
     */
    lateinit var createAction: (Identified) -> ActionButton?

    var headerAction: ActionButton? = null

    var title: String? = null

    var subtitle: String? = null

    var filter: (MediaItem2) -> Boolean = { false }

    var itemFactory: (Identified, Shelf) -> Label? = { _, _ -> null }

    var topLabelProvider: (VideoBase) -> Label? = { null }

    var bottomLabelProvider: (VideoBase) -> Label? = { null }

    var tagProvider: (VideoBase) -> Label? = { null }

    var textProvider: (VideoBase) -> String? = { null }

    fun buildPage(location: Section): Slider {
        val title = this.title
        // A missing subtitle falls back to the title, so title "Top picks" with no subtitle gives
        // the slider description "Top picks".
        val subtitle = this.subtitle ?: title
        // Each item must be a MediaItem2 with an imageId or a VideoBase, because the image
        // fallback casts the item to VideoBase.
        return Slider(
            section = location,
            onSeen = headerAction,
            items = slider.items.map { item ->
                Item(
                    category = sliderStateOf(item, filter),
                    section = location,
                    description = textOf(item, textProvider),
                    subtitle = mapItemAction(item, itemFactory, slider),
                    fallbackImageId = badgeOf(item, slider),
                    primaryAction = createAction(item),
                    imageId = (item as? MediaItem2)?.imageId ?: (item as VideoBase).imageId,
                    isHighlighted = isLinkedMedia(item),
                    secondaryInfo = secondActionOf(item, bottomLabelProvider),
                    tertiaryInfo = dateOf(item, mediaDateFormatter),
                    progressPercent = positiveValueOf(item),
                    info = firstActionOf(item, topLabelProvider),
                    ratingInfo = thirdActionOf(item, tagProvider),
                    title = titleOf(item, sliderResources)
                )
            },
            description = subtitle,
            title = title,
        )
    }

}
