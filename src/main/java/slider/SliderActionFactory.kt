/*
 * Builds the action buttons for one shelf. Set slider before any call, since reading the lateinit
 * property otherwise throws. createSelectAction gathers the icon from drawableIdProvider, the
 * select event for the media's position and a playlist state for videos, then wraps them with the
 * headline flag in a SelectMediaAction. createOnSeenAction wraps the seen event.
 */
package slider

import app.catalog.Identified
import app.catalog.Shelf
import app.catalog.Video2
import app.home2.buildPlaylist
import app.home2.buildPlaylistItem
import ui.model.ActionButton

class SliderActionFactory(
    private val executor: TrackingExecutor,
    private val eventFactory: SliderEventFactory,
) {
    lateinit var slider: Shelf
    var drawableIdProvider: (media: Identified, slider: Shelf) -> Int? = { _, _ -> null }

    private fun buildInput(media: Identified) =
        when {
            // Only Video2 items on a Playlist, Resume or Headline shelf get playlist state; every
            // other case gives null.
            media is Video2 -> when (slider) {
                is Shelf.PlaylistShelf.Playlist -> slider.buildPlaylist(
                    media.videoId,
                )

                is Shelf.PlaylistShelf.Resume, is Shelf.Headline -> {
                    media.buildPlaylistItem(
                        slider.sliderName(),
                        slider.items.indexOf(media),
                    )
                }

                else -> null
            }

            else -> null
        }

    fun createOnSeenAction(): ActionButton {
        val event = eventFactory.createSeenEvent(slider = slider)
        return OnSeenMediaSliderAction(
            executor = executor,
            event = event,
        )
    }

    fun createSelectAction(media: Identified): ActionButton {
        val drawableId = drawableIdProvider(media, slider)
        // The media must be among slider.items, because createSelectEvent uses this position as a
        // list index.
        val event = eventFactory.createSelectEvent(slider = slider, slider.items.indexOf(media))
        val input = buildInput(media)
        val isHeadline = slider is Shelf.Headline
        return SelectMediaAction(
            executor = executor,
            input = input,
            drawableId = drawableId,
            event = event,
            media = media,
            isHeadline = isHeadline,
        )
    }
}
