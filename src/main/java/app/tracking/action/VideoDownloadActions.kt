/*
 * Builds the download and play buttons for one video of a media group; each button calls
 * DownloadActionHandler on click. Callers must assign video before building any button.
 * createDownloadAction filters by download rights and device, then maps the download state to
 * either a download or an edit button.
 */
package app.tracking.action

import app.catalog.DeviceType
import app.catalog.MediaItem2
import app.catalog.Season
import app.catalog.Video2
import app.download.state.DownloadAvailability
import app.download.state.DownloadState
import ui.model.ActionButton
import ui.model.downloadLabel
import lorsarel.internal.InteractionFactory
import videos.VideoGroupResources

internal class VideoDownloadActions(
    private val executor: DownloadActionHandler,
    private val eventFactory: InteractionFactory,
    private val videoGroup: MediaItem2,
    private val resources: VideoGroupResources,
    private val deviceType: DeviceType,
) {

    lateinit var info: Season
    /**
     * Reading video before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var video: Video2

    var limit: Int? = null

    /**
     * Stored by createDownloadAction just before the private builders run; their requireNotNull
     * throws IllegalArgumentException if the stored value is null.
     */
    private var downloadCount: Int? = null

    private fun buildDownloadAction(): DownloadVideoAction {
        val event = eventFactory.createDownloadVideo(videoGroup, video)
        return DownloadVideoAction(
            executor,
            event,
            video,
            resources.downloadButtonLabel,
            requireNotNull(downloadCount)
        )
    }

    /**
     * Idle gets a fresh download button; Error, Complete and InProgress all get the edit button.
     */
    private fun buildDownloadStateAction(downloadState: DownloadState): ActionButton = when (downloadState) {
        DownloadState.Idle -> buildDownloadAction()
        is DownloadState.Error, is DownloadState.Complete, is DownloadState.InProgress -> buildQueuedAction()
    }

    private fun buildQueuedAction(): EditDownloadAction =
        EditDownloadAction(executor, video.videoId, resources.editDownloadButtonLabel, requireNotNull(downloadCount))

    /**
     * Null unless the rights are Downloadable and the device is Mobile.
     */
    fun createDownloadAction(downloadRights: DownloadAvailability): ActionButton? = when {
        downloadRights !is DownloadAvailability.Downloadable -> null
        isMobile() -> {
            downloadCount = downloadLabel(resources, downloadRights)
            buildDownloadStateAction(downloadRights.state)
        }
        else -> null
    }

    fun buildStateAction(): PlayVideoAction = PlayVideoAction(
        executor = executor,
        mediaGroupId = videoGroup.programId,
        videoId = video.videoId,
        drawableId = resources.playDrawableId,
    )

    private fun isMobile(): Boolean = deviceType == DeviceType.Mobile
}
