/*
 * Assembles a Video2 from fixed arguments plus optional fields that a caller sets inside a
 * configuration lambda, then stores the video. build runs the lambda first and fills defaults for
 * any unset fields. It then derives a VideoId through the injected VideoIdBuilder and asks the
 * progress, download-rights and deeplink collaborators for the values they own. Finally it
 * constructs the video, stores it and returns it.
 */
package builders

import app.catalog.AgeRating
import app.catalog.EntityId
import app.catalog.MarkerPiano
import app.catalog.Video2
import app.deeplink.VideoPathBuilder
import app.domain.videoviewed.GetVideoProgressUseCase
import domain.usecases.StoreVideoUseCase
import domain.usecases.download.GetDownloadRightsUseCase
import java.util.Date

@Suppress("Unused")
class VideoBuilder(
    private val getVideoProgressUseCase: GetVideoProgressUseCase,
    private val getDownloadRightsUseCase: GetDownloadRightsUseCase,
    private val storeVideoUseCase: StoreVideoUseCase,
    private val buildVideoDeeplinkUseCase: VideoPathBuilder,
    private val videoIdBuilder: VideoIdBuilder,
    private val isDebugBuild: Boolean
) {
    /**
     * These fields are meant to be set inside build's lambda. Nullable ones left unset fall back
     * to defaults in build, and lang stays empty unless assigned.
     */
    var rank: Int? = null
    var progressMs: Long? = null
    var progressId: String? = null
    var subtitle: String? = null
    var videoType: String? = null
    var episodeNumber: Int? = null
    var seasonNumber: Int? = null
    var downloadAllowed: Boolean? = null
    var expirationDate: Long? = null
    var publicationDate: Long? = null
    var creationDate: Long? = null
    var imageInfo: MarkerPiano? = null
    /**
     * Must be assigned in the lambda, or reading it while constructing the video throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentRating: AgeRating
    var ageLimit: Int? = null
    var lang = ""

    private var built = false

    private fun ensureSingleUse() {
        // The repeat-use check here only fires in debug builds. The injected VideoIdBuilder
        // rejects a second build in every build, so a second call still fails there.
        if (isDebugBuild && built) throw IllegalStateException("video builder has already been used!")
        built = true
    }

    suspend fun build(
        id: Long,
        mediaId: String,
        title: String,
        imageId: String,
        fallbackImageId: String? = null,
        lambda: suspend VideoBuilder.() -> Unit
    ): Video2 {
        ensureSingleUse()
        // The lambda must run before any field is read, because the defaults below depend on what
        // it assigned.
        lambda()

        val videoAgeLimit = this.ageLimit ?: 3
        // A program id exists only when progressMs was set, and a missing progressId becomes an
        // empty string.
        val programId = progressMs?.let { EntityId.ProgramId(it, progressId ?: "") }

        val videoId = videoIdBuilder.build {
            videoId = id
            this.mediaId = mediaId
        }

        val videoProgress = getVideoProgressUseCase.run(videoId)

        // Only an explicit true is passed on, so a null downloadAllowed counts as false.
        val downloadable = getDownloadRightsUseCase.run(
            downloadAllowed == true, videoId
        )

        val lastViewingDate = videoProgress.lastViewingDate
        val progressInSeconds = videoProgress.progressInSeconds

        // Unset dates take extreme values: expiration becomes Long.MAX_VALUE milliseconds, while
        // publication and creation become 0, the epoch.
        val expirationDate = Date(expirationDate ?: Long.MAX_VALUE)
        val publicationDate = Date(publicationDate ?: 0L)
        val creationDate = Date(creationDate ?: 0L)

        val videoDeeplinkPath =
            buildVideoDeeplinkUseCase.buildVideoPath(videoAgeLimit, videoId, programId)

        val video = Video2(
            videoId = videoId,
            title = title,
            imageId = imageId,
            fallbackImageId = fallbackImageId,
            duration = rank ?: 0,
            type = videoType ?: "integrale",
            programId = programId,
            programTitle = subtitle,
            episode = episodeNumber,
            season = seasonNumber,
            lastViewingDate = lastViewingDate,
            progressInSeconds = progressInSeconds,
            downloadRights = downloadable,
            expirationDate = expirationDate,
            beginDate = publicationDate,
            broadcastBeginDate = creationDate,
            contentRating = contentRating,
            deeplinkPath = videoDeeplinkPath,
            minAge = videoAgeLimit,
            siId = lang,
            markerPiano = imageInfo
        )

        storeVideoUseCase.run(video)

        return video
    }
}
