/*
 * Turns a list of downloaded programs and standalone videos into the downloads page UI state,
 * paired with an optional empty-state sound id. createDownloadsState is the only public entry
 * point. It dispatches on MediaSelection: an empty list always becomes an Empty state, Idle
 * becomes a Read state with a scroll index, and Editing becomes an Edit state whose items carry
 * selection flags. The hasNetwork value, fixed at construction, decides the empty content, the
 * action buttons and the sound id. In both list modes programs come before videos, with a
 * Placeholder item between the two groups when both are present.
 */
package downloads.map

import app.catalog.Identified
import app.catalog.Program
import app.catalog.Video2
import app.catalog.VideoId
import app.catalog.getDownloadedEpisodes
import app.catalog.isRightsKindA
import app.catalog.isRightsKindB
import app.catalog.isRightsKindC
import app.catalog.isRightsKindD
import app.content.VideoMetadata
import app.downloads.actions.DownloadActionFactory
import app.downloads.programlist.DownloadListItem
import app.downloads.programlist.DownloadsUiState
import app.downloads.programlist.MediaId
import app.downloads.programlist.MediaSelection
import app.utils.completeDownloadState
import app.utils.downloadCompleteLabel
import app.utils.downloadLabel
import app.utils.expirationLabel
import app.utils.buildVideosSummary
import domain.usecases.IsMediaAllowedForAgeUseCase
import expiry.ExpirationDateFormatter
import ui.model.ActionButton
import ui.model.Label

/**
 * Creates UI models for the downloads page.
 *
 * Builds summaries, download lists, and actions for the current mode and connection.
 *
 * Key responsibilities:
 * - Create download state (view or selection).
 * - Build summaries and labels for videos.
 * - Choose action buttons and show rules.
 *
 * @param resources Text and helpers from the configuration.
 * @param hasNetwork Whether the app can use online APIs.
 * @param checkMediaIsAvailableForAgeUseCase Age check for content.
 * @param downloadsActionBuilder Creates UI actions for the page.
 * @param expirationDateFormatter Formats expiry dates for display.
 */
class DownloadListMapper(
    private val resources: VideoMetadata,
    private val hasNetwork: Boolean,
    private val checkMediaIsAvailableForAgeUseCase: IsMediaAllowedForAgeUseCase,
    private val downloadsActionBuilder: DownloadActionFactory,
    private val expirationDateFormatter: ExpirationDateFormatter
) {

    private fun buildDownloadsState(
        programs: List<Identified>,
        videoId: VideoId?
    ): DownloadsUiState {
        // An empty list short-circuits to the empty state, so videoId is ignored when there is
        // nothing to scroll to.
        return when {
            programs.isEmpty() -> buildEmptyFooter()
            else -> buildDownloadsContent(programs, videoId)
        }
    }

    private fun buildSelectionState(
        mode: MediaSelection.Editing,
        programs: List<Identified>
    ): DownloadsUiState {
        // The selection list is ignored when there are no items, so an Editing mode over an empty
        // list looks the same as Idle.
        return when {
            programs.isEmpty() -> buildEmptyFooter()
            else -> buildSelectionResult(programs, mode.selection)
        }
    }

    /**
     * Builds downloads UI state and the empty message id based on mode and content.
     *
     * Rules:
     * - If no items exist, returns the empty state in either mode.
     * - If selection mode is active, returns a selection state.
     * - Otherwise returns the full downloads state.
     *
     * @return Pair with UI state and the empty message id, null when there are items.
     */
    fun createDownloadsState(
        programs: List<Identified>,
        mode: MediaSelection,
        videoId: VideoId?
    ): Pair<DownloadsUiState, Int?> {
        // Both branches compute the message id from the same list, so the id is non-null exactly
        // when the returned state is Empty.
        return when (mode) {
            is MediaSelection.Editing -> buildSelectionState(
                mode = mode,
                programs = programs
            ) to getEmptyMessageId(programs)

            is MediaSelection.Idle -> buildDownloadsState(
                programs = programs,
                videoId = videoId
            ) to getEmptyMessageId(programs)
        }
    }


    /**
     * Only videos whose rights give a non-null complete download state are considered, and the
     * earliest expirationDate wins. For expirations in 3 days and in 1 day, the label is for the
     * 1-day one. The result is null when no video qualifies.
     */
    private fun selectLowestVideoItem(videos: List<Video2>): Label? {
        return videos.mapNotNull { completeDownloadState(it.downloadRights) }
            .minByOrNull { it.expirationDate }
            ?.let { expirationLabel(it, resources, expirationDateFormatter) }
    }

    private fun buildVideoStatusInfo(videos: List<Video2>): Label? {
        // The order of checks sets precedence: one rights-kind-B video yields the completed label
        // even if other videos are kind C or D.
        if (videos.any { it.isRightsKindB() }) return downloadCompleteLabel(resources)
        if (videos.any { it.isRightsKindC() || it.isRightsKindD() }) {
            return Label(resources.videosExpiredInfo, resources.errorColorRes)
        }
        return null
    }

    private fun resolveVideoInfo(videos: List<Video2>): Label? {
        // The expiry label is a fallback, used only when no video is kind B, C or D.
        return buildVideoStatusInfo(videos) ?: selectLowestVideoItem(videos)
    }


    private fun buildDefaultSummary(): DownloadsUiState.Empty {
        return DownloadsUiState.Empty(
            title = resources.noDownloadsTitle,
            message = resources.noDownloadsMessage,
            animationId = resources.noDownloadsAnimRes,
            action = downloadsActionBuilder.createAddWhenEmpty()
        )
    }

    private fun buildAlternateSummary(): DownloadsUiState.Empty {
        return DownloadsUiState.Empty(
            title = resources.noConnectionTitle,
            message = resources.noConnectionMessage,
            animationId = resources.noConnectionAnimRes,
            action = null
        )
    }

    private fun buildEmptyFooter(): DownloadsUiState.Empty {
        // Offline, the empty state uses the no-connection texts and has no action, so the add
        // button is offered only when online.
        return if (hasNetwork) buildDefaultSummary() else buildAlternateSummary()
    }

    private fun getEmptyMessageId(programs: List<Identified>): Int? {
        // The sound id follows connectivity, like the empty state, and is returned only for an
        // empty list.
        val emptyId = if (hasNetwork) resources.noDownloadsSoundRes else resources.noConnectionSoundRes
        return if (programs.isEmpty()) emptyId else null
    }


    private fun buildDownloadsContent(
        downloads: List<Identified>,
        videoId: VideoId?
    ): DownloadsUiState.Read {
        // The subtitle summary counts program episodes as well as standalone videos, while
        // videoIds holds only standalone videos and is passed to each video's action.
        val videos = flattenToVideos(downloads)
        val videoIds = downloads.filterIsInstance<Video2>().map { it.videoId }
        val (items, index) = buildDownloadItemsWithIndex(
            downloads,
            videoIds,
            videoId
        )

        return DownloadsUiState.Read(
            title = resources.downloadsMessage,
            subtitle = buildVideosSummary(videos, resources),
            downloads = items,
            indexToScroll = index,
            primaryAction = if (hasNetwork) {
                downloadsActionBuilder.createAdd(downloads.downloadPageStateId())
            } else {
                downloadsActionBuilder.createEdit(downloads.downloadPageStateId())
            },
            secondaryAction = if (hasNetwork) {
                downloadsActionBuilder.createEdit(downloads.downloadPageStateId())
            } else null
        )
    }

    private fun buildSelectionResult(
        downloads: List<Identified>,
        selection: List<MediaId>
    ): DownloadsUiState.Edit {
        // Delete receives the current selection list as given, and cancel is the secondary action.
        return DownloadsUiState.Edit(
            downloads = buildSelectionItems(downloads, selection),
            primaryAction = downloadsActionBuilder.createDelete(
                selection,
                downloads.downloadPageStateId()
            ),
            secondaryAction = downloadsActionBuilder.createCancel(downloads.downloadPageStateId())
        )
    }

    private fun flattenToVideos(downloads: List<Identified>): List<Video2> {
        // Programs contribute their downloaded episodes, and any other Identified subtype is
        // dropped before flattening.
        return downloads.mapNotNull {
            when (it) {
                is Program -> it.getDownloadedEpisodes()
                is Video2 -> listOf(it)
                else -> null
            }
        }.flatten()
    }

    private fun buildVideoInfo(video: Video2): Label? {
        // Yields an expiry label only when the rights give a complete download state, otherwise
        // null.
        return completeDownloadState(video.downloadRights)?.let { expirationLabel(it, resources, expirationDateFormatter) }
    }

    private fun buildVideoItem(
        video: Video2,
        videoIds: List<VideoId>
    ): DownloadListItem.VideoDownloadItem {
        val videoInfo = buildVideoInfo(video)
        // downloadLabel is told whether an expiry label exists, so the status text can adapt to
        // it.
        val statusInfo = downloadLabel(video, resources, videoInfo != null)
        // Same as calling isVideoAvailable(video) directly; the result gates the age label below.
        val isAvailableInZone = ::isVideoAvailable.invoke(video)

        // The min-age label is set only when the age check fails, and isSelected is false because
        // this is the read-mode item.
        return DownloadListItem.VideoDownloadItem(
            title = video.title,
            imageId = video.imageId,
            subtitle = statusInfo,
            expirationLabel = videoInfo,
            progress = video.progressInSeconds.toFloat() / video.duration,
            primaryAction = buildVideoAction(video, videoIds),
            requiredAge = buildVideoSizeInfo(video).takeIf { !isAvailableInZone },
            isSelected = false
        )
    }

    private fun createVideoDownloadItemWithSelection(
        video: Video2,
        selection: List<MediaId>
    ): DownloadListItem.VideoDownloadItem {
        // Reuses the read-mode item, built with an empty id list, and then replaces the action
        // with a per-video selection action. Selection matches on the id field, not on object
        // equality.
        return buildVideoItem(video, emptyList()).copy(
            primaryAction = downloadsActionBuilder.createVideoDownload(video.videoId),
            isSelected = selection.any { it.id == video.videoId.id }
        )
    }

    private fun buildSelectionItems(
        downloads: List<Identified>,
        selection: List<MediaId>
    ): List<DownloadListItem> {
        val programs = downloads.filterIsInstance<Program>()
        val videos = downloads.filterIsInstance<Video2>()

        return buildList {
            addAll(programs.mapNotNull { it.toProgramDownloadItemWithSelection(selection) })

            // isNotEmpty() is called on the list being built, so the Placeholder is added only
            // when at least one program item exists and there is at least one video.
            if (isNotEmpty() && videos.isNotEmpty()) {
                add(DownloadListItem.Placeholder)
            }

            // Videos are added after any Placeholder, keeping the same order as in read mode.
            addAll(videos.mapNotNull { createVideoDownloadItemWithSelection(it, selection) })
        }
    }

    private fun buildDownloadItemsWithIndex(
        downloads: List<Identified>,
        videoIds: List<VideoId>,
        videoId: VideoId?
    ): Pair<List<DownloadListItem>, Int> {
        val programs = downloads.filterIsInstance<Program>()
        val videos = downloads.filterIsInstance<Video2>()

        val items = buildList {
            addAll(programs.mapNotNull { buildProgramItem(it) })
            // Same grouping rule as in selection mode: programs first, a Placeholder only when
            // both groups are non-empty, then videos.
            if (isNotEmpty() && videos.isNotEmpty()) {
                add(DownloadListItem.Placeholder)
            }
            addAll(videos.mapNotNull { buildVideoItem(it, videoIds) })
        }

        val selectedIndex = if (videoId != null) {
            // Adds the number of programs to the match's position among standalone videos,
            // comparing id fields. With no programs and the match at the third video, the result
            // is 2. If nothing matches, indexOfFirst gives -1.
            programs.size + videos.indexOfFirst { it.videoId.id == videoId.id }
        } else {
            // With no target video, the page scrolls to the top.
            0
        }

        return items.toList() to selectedIndex
    }

    private fun buildProgramSizeInfo(program: Program): Label {
        // The label holds only the formatted minAge value from the resources.
        return Label(resources.formatMinAge(program.minAge))
    }

    private fun buildVideoSizeInfo(video: Video2): Label {
        return Label(resources.formatMinAge(video.minAge))
    }

    private fun isVideoAvailable(video: Video2): Boolean {
        return checkMediaIsAvailableForAgeUseCase.isMediaAllowed(video)
    }

    private fun isProgramAvailable(program: Program): Boolean {
        return checkMediaIsAvailableForAgeUseCase.isMediaAllowed(program)
    }

    private fun buildVideoAction(video: Video2, videoIds: List<VideoId>): ActionButton? {
        return when {
            // A rights-kind-A video gets the list download action, which also receives the
            // standalone ids, and only if the age check passes (otherwise null). Every other video
            // gets the single-download action whatever the age check says.
            video.isRightsKindA() -> downloadsActionBuilder.createVideoListDownload(video, videoIds)
                .takeIf { isVideoAvailable(video) }
            else -> downloadsActionBuilder.createSingleVideoDownload(video.videoId)
        }
    }

    private fun buildProgramAction(program: Program): ActionButton? {
        // The detail action is always created, and it is kept only when the program passes the age
        // check.
        val action = downloadsActionBuilder.createStartDetail(program)
        return if (isProgramAvailable(program)) {
            action
        } else null
    }

    private fun buildProgramItem(program: Program): DownloadListItem.ProgramDownloadItem {
        val videos = program.getDownloadedEpisodes()
        // Program status comes from its downloaded episodes: completed or expired status first,
        // otherwise the earliest expiry.
        val programInfo = resolveVideoInfo(videos)

        return DownloadListItem.ProgramDownloadItem(
            title = program.title,
            imageId = program.imageId,
            color = program.color,
            subtitle = buildVideosSummary(videos, resources),
            downloadState = programInfo,
            requiredAge = buildProgramSizeInfo(program).takeIf { !isProgramAvailable(program) },
            primaryAction = buildProgramAction(program),
            isSelected = false
        )
    }

    private fun Program.toProgramDownloadItemWithSelection(
        selection: List<MediaId>
    ): DownloadListItem.ProgramDownloadItem {
        // Starts from the read-mode item and swaps in the selection action keyed by programId.
        // isSelected is true when any selected id equals the program's id.
        return buildProgramItem(this).copy(
            primaryAction = downloadsActionBuilder.createProgramDownload(programId),
            isSelected = selection.any { it.id == this.programId.id }
        )
    }


}
