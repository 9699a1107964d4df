/*
 * Turns a program and an edit mode into a screen state for the download detail page. In idle mode
 * it builds a read screen whose buttons depend on the network flag, which is fixed when the mapper
 * is built. In editing mode it builds an edit screen whose items toggle selection and whose
 * primary action deletes the selected videos. Both paths take the program's downloaded episodes
 * and group them under season headings with groupVideosBySeason. Each video is mapped through
 * mapToReadItem, and the edit path then overrides the category and primary action.
 */
package downloaddetail

import app.catalog.Program
import app.catalog.Video
import app.catalog.VideoId
import app.catalog.getDownloadedEpisodes
import app.content.VideoMetadata
import app.downloads.action.DownloadActionFactory
import app.editing.EditMode
import app.editing.ScreenState
import app.editing.Selection
import app.utils.buildVideosSummary
import app.utils.completeDownloadState
import app.utils.videoLabel
import expiry.ExpirationDateFormatter
import fr.telrobex.kids.tracker.api.model.tracking.DownloadPageState
import ui.model.ActionButton
import ui.model.Category
import ui.model.Item
import ui.model.Label
import ui.model.Section
import ui.model.isPositive

class DownloadPageMapper(
    private val resources: VideoMetadata,
    private val hasNetwork: Boolean,
    private val actionBuilder: DownloadActionFactory,
    private val expirationDateFormatter: ExpirationDateFormatter,
) {
    /**
     * When isPositive holds for the number, the heading reads "Saison 2" for season 2; otherwise
     * every such video shares the single "Autres épisodes" heading.
     */
    private fun seasonTitle(seasonNumber: Int?): String =
        if (seasonNumber.isPositive()) {
            "${resources.seasonPrefix()} $seasonNumber"
        } else {
            resources.unknownSeasonTitle()
        }

    /**
     * Yields null, and so no subtitle, when completeDownloadState finds no complete state in the
     * video's download rights; otherwise it formats that state's expiration date.
     */
    private fun formatExpiration(video: Video): String? =
        completeDownloadState(video.downloadRights)?.let { expirationDateFormatter.format(it.expirationDate) }

    /**
     * Builds the read-mode card for one video. The description adds " non vu" when progress is 0,
     * info is null when the episode number is missing, and a missing rating label becomes an empty
     * Label rather than null.
     */
    fun mapToReadItem(video: Video): Item =
        Item(
            category = Category.Video(),
            section = Section.Strip.StripFramed,
            title = video.title,
            imageId = video.imageId,
            description = video.getDisplayTitle(),
            info = video.episode?.createEpisodeProgress(),
            tertiaryInfo = videoLabel(video, resources).text,
            subtitle = formatExpiration(video)?.let { Label(it) },
            primaryAction = video.toDownloadAction(actionBuilder),
            progressPercent = video.getDownloadProgress(),
            ratingInfo = Label(resources.getRatingLabel(video.contentRating) ?: ""),
        )

    // The label is built first and only kept for positive episode numbers
    private fun Int.createEpisodeProgress(): Label? =
        Label(resources.getEpisodeTitle(this)).takeIf { this > 0 }

    /**
     * Builds the group header for a season, with no image and the title repeated as the
     * description.
     */
    private fun seasonHeader(title: String): Item =
        Item(
            category = Category.Group(disabled = false),
            section = Section.Strip.StripFramed,
            title = title,
            imageId = "",
            description = title,
        )

    /**
     * Video order and grouping here match the edit screen, so the same sections appear in both
     * modes.
     */
    private fun mapProgram(program: Program): ScreenState.Read {
        val videos = program.getDownloadedEpisodes()
        return ScreenState.Read(
            title = program.title,
            subtitle = buildVideosSummary(videos, resources),
            imageId = program.imageId,
            color = program.color,
            primaryAction = buildDownloadsAction(),
            secondaryAction = buildSecondaryAction(),
            selections = groupVideosBySeason(videos, ::mapToReadItem),
        )
    }

    /**
     * Online, the primary button starts the program and editing sits in the secondary slot;
     * offline, editing moves to the primary slot and buildSecondaryAction returns null.
     */
    fun buildDownloadsAction(): ActionButton {
        val destination = DownloadPageState.DownloadsWithElements.id
        return if (hasNetwork) actionBuilder.createStartProgram(destination) else actionBuilder.createStartEdition(destination)
    }

    fun buildSecondaryAction(): ActionButton? {
        val destination = DownloadPageState.DownloadsWithElements.id
        return if (hasNetwork) actionBuilder.createStartEdition(destination) else null
    }

    /**
     * Keeps every read-mode field but sets the selected flag and replaces the primary action with
     * a selection toggle for this video.
     */
    private fun mapToSelectableItem(video: Video, selected: Boolean): Item =
        mapToReadItem(video).copy(
            category = Category.Video(selected),
            primaryAction = actionBuilder.createUpdateSelection(video.videoId),
        )

    /**
     * The delete action receives the whole current selection list, and its items are checked
     * against the downloaded episodes only for display.
     */
    private fun Program.mapDownloadsPage(selection: List<VideoId>): ScreenState.Edit {
        val episodes = getDownloadedEpisodes()

        val destination = DownloadPageState.DownloadsWithElements.id
        return ScreenState.Edit(
            primaryAction = actionBuilder.createDeleteSelection(selection, destination),
            secondaryAction = actionBuilder.createCancelEdition(destination),
            selections = groupVideosBySeason(episodes) { video -> mapToItemWithSelection(video, selection) },
        )
    }

    /**
     * Selection is matched by videoId with a linear scan of the list.
     */
    private fun mapToItemWithSelection(video: Video, selection: List<VideoId>): Item {
        val isSelected = selection.contains(video.videoId)
        return mapToSelectableItem(video, isSelected)
    }

    /**
     * groupBy keeps keys in order of first appearance and keeps videos in their original order
     * within each key, so sections follow the input order; an empty list gives no sections.
     */
    fun groupVideosBySeason(allVideos: List<Video>, mapping: (Video) -> Item): List<Selection> =
        allVideos
            .groupBy { seasonTitle(it.season) }
            .map { group ->
                Selection(
                    seasonHeader(group.key),
                    group.value.map { episode -> mapping(episode) },
                )
            }

    /**
     * Idle builds the read screen, and Editing builds the edit screen with its current selection.
     */
    fun mapPage(
        program: Program,
        mode: EditMode,
    ): ScreenState =
        when (mode) {
            is EditMode.Idle -> mapProgram(program)
            is EditMode.Editing -> program.mapDownloadsPage(mode.selection)
        }
}

// Season heading texts: the app's other fixed French labels (e.g. "non vu") live in code too.
private fun VideoMetadata.seasonPrefix(): String = "Saison"

private fun VideoMetadata.unknownSeasonTitle(): String = "Autres épisodes"
