/*
 * Returns a copy of a shelf whose items are narrowed to downloadable entries when onlyDownloadable
 * is true, or the shelf unchanged otherwise. filter dispatches on the shelf's subtype to one of
 * three helpers, for mixed Identified lists, typed MediaItem2 lists and Video2 episode lists.
 * MediaItem2 entries are judged by their isDownloadable flag, and Video2 entries by whether
 * downloadRights is Downloadable. Audio and podcast shelves come back as they are, even when
 * filtering is on.
 */
package domain.usecases

import app.catalog.Identified
import app.catalog.MediaItem2
import app.catalog.Shelf
import app.catalog.Video2
import app.download.state.DownloadAvailability

class FilterDownloadableSliderUseCase {

    private fun filterMediaList(
        list: List<Identified>,
        onlyDownloadable: Boolean
    ): List<Identified> {
        return if (onlyDownloadable) {
            // When filtering, any entry that is neither MediaItem2 nor Video2 is dropped: a
            // Headline of [downloadable MediaItem2, non-downloadable Video2, other] keeps only the
            // first.
            list.filter { mediaItem ->
                when (mediaItem) {
                    is MediaItem2 -> mediaItem.isDownloadable
                    is Video2 -> mediaItem.downloadRights is DownloadAvailability.Downloadable
                    else -> false
                }
            }
        } else {
            // With filtering off, the same list instance is returned rather than a copy.
            list
        }
    }

    private fun <T : MediaItem2> filterTypedList(
        list: List<T>,
        onlyDownloadable: Boolean
    ): List<T> {
        return if (onlyDownloadable) {
            list.filter { it.isDownloadable }
        } else {
            list
        }
    }

    private fun filterEpisodeList(
        list: List<Video2>,
        onlyDownloadable: Boolean
    ): List<Video2> {
        return if (onlyDownloadable) {
            list.filter { it.downloadRights is DownloadAvailability.Downloadable }
        } else {
            list
        }
    }

    private fun filterSliderContent(
        slider: Shelf,
        onlyDownloadable: Boolean
    ): Shelf {
        // The when has no else, so it must cover every Shelf subtype, and adding one requires a
        // new branch here; copy keeps all other shelf fields.
        return when (slider) {
            is Shelf.Headline -> slider.copy(
                items = filterMediaList(slider.items, onlyDownloadable)
            )
            is Shelf.ContentShelf.Favorites -> slider.copy(
                items = filterTypedList(slider.items, onlyDownloadable)
            )
            is Shelf.ContentShelf.History -> slider.copy(
                items = filterTypedList(slider.items, onlyDownloadable)
            )
            is Shelf.ContentShelf.MostConsumed -> slider.copy(
                items = filterTypedList(slider.items, onlyDownloadable)
            )
            is Shelf.PlaylistShelf.Resume -> slider.copy(
                items = filterEpisodeList(slider.items, onlyDownloadable)
            )
            is Shelf.ContentShelf.Collection2 -> slider.copy(
                items = filterTypedList(slider.items, onlyDownloadable)
            )
            is Shelf.ContentShelf.Program -> slider.copy(
                items = filterTypedList(slider.items, onlyDownloadable)
            )
            is Shelf.ContentShelf.Mixed -> slider.copy(
                items = filterTypedList(slider.items, onlyDownloadable)
            )
            is Shelf.ContentShelf.Gallery -> slider.copy(
                items = filterTypedList(slider.items, onlyDownloadable)
            )
            is Shelf.PlaylistShelf.Playlist -> slider.copy(
                items = filterEpisodeList(slider.items, onlyDownloadable)
            )
            is Shelf.Audio -> slider
            is Shelf.PodcastMixed -> slider
            is Shelf.ContentShelf.Podcast -> slider
        }
    }

    fun filter(
        slider: Shelf,
        onlyDownloadable: Boolean
    ): Shelf {
        return filterSliderContent(slider, onlyDownloadable)
    }
}
