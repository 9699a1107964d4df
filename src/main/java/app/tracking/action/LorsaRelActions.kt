/*
 * Builds the action buttons for one media group, wiring each to LorsaRelExecutor with the group's
 * program id and an InteractionFactory event. Callers set currentVideo, lastVideo and title
 * beforehand, because buildAction and the like and share builders read them when called.
 */
package app.tracking.action

import app.catalog.Age
import app.catalog.MediaCollection
import app.catalog.MediaItem2
import app.catalog.Video2
import app.catalog.countEpisodes
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import ui.model.ActionButton
import lorsarel.internal.InteractionFactory
import videolabel.VideoLabelProvider
import videos.VideoGroupResources

internal class LorsaRelActions(
    private val executor: LorsaRelExecutor,
    private val eventFactory: InteractionFactory,
    private val resources: VideoGroupResources,
    private val videoGroup: MediaItem2,
    private val resumeVideoTextFormatter: VideoLabelProvider,
) {

    var currentVideo: Video2? = null
    var lastVideo: Video2? = null
    /**
     * Null or blank hides the like and share buttons.
     */
    var title: String? = null

    /**
     * Fallback when no video is set; the description joins the url, the no-network title and the
     * no-network message.
     */
    private fun buildDefaultAction() =
        ErrorVideoAction(resources.noNetworkTitle, "${videoGroup.url} ${resources.noNetworkTitle} ${resources.noNetworkMessage}")

    private fun buildRandomVideoAction(video: Video2): PlayRandomVideoAction {
        // More than one episode uses the button label and description; 0 or 1 episodes use the
        // plain label and subtitle.
        val (brandLogo, placeholder) = when {
            videoGroup.countEpisodes > 1 -> resources.randomVideoButtonLabel to resources.randomVideoDescription
            else -> resources.randomVideoLabel to resources.randomVideoSubtitle
        }
        return PlayRandomVideoAction(
            executor = executor,
            event = eventFactory.createPlayRandomVideo(video),
            videoId = video.videoId,
            mediaGroupId = videoGroup.programId,
            text = brandLogo,
            description = "${videoGroup.url} $placeholder au hasard"
        )
    }

    private fun buildVideoAction(video: Video2, ageCategory: Age): ResumeLastViewedVideoAction {
        val text = resumeVideoTextFormatter.buildAccessibleText(video, ageCategory)
        // Collections show the video title; other groups show the episode label only when season
        // and episode are both set, else the title.
        val seasonTitle = when {
            videoGroup is MediaCollection -> video.title
            video.season != null && video.episode != null -> {
                val season = video.season!!
                val episode = video.episode!!
                resources.getEpisodeLabel(season, episode)
            }
            else -> video.title
        }
        return ResumeLastViewedVideoAction(
            executor = executor,
            event = eventFactory.createResumeVideo(video),
            videoId = video.videoId,
            mediaGroupId = videoGroup.programId,
            text = text.text,
            description = "${videoGroup.url} ${text.description} $seasonTitle"
        )
    }

    /**
     * Like and share both produce a ShowDescriptionAction with their own event, or null while
     * title is null or blank.
     */
    private fun buildInteractionAction(interaction: TrackingEvent): ActionButton? = when {
        title.isNullOrBlank() -> null
        else -> ShowDescriptionAction(executor, interaction, videoGroup.programId)
    }

    fun buildVideoGroupAction(): ActionButton = ClickOnFavoritesLabelAction(executor, eventFactory.createFavoritesLabelClick(videoGroup))

    fun buildLikeAction(): ActionButton? = buildInteractionAction(eventFactory.createClickOnSeeMore(videoGroup))

    fun buildShareAction(): ActionButton? = buildInteractionAction(eventFactory.createClickOnInfo(videoGroup))

    fun buildToggleLikeAction(): ToggleLikeAction = ToggleLikeAction(executor, eventFactory.createFavorites(videoGroup), videoGroup.programId)

    fun buildToggleShareAction(): ActionButton = ToggleShareAction(executor, videoGroup)

    /**
     * Priority: resume currentVideo, then random play from lastVideo, then the error action; the
     * !! is needed because mutable properties cannot be smart-cast.
     */
    fun buildAction(ageCategory: Age): ActionButton = when {
        currentVideo != null -> buildVideoAction(currentVideo!!, ageCategory)
        lastVideo != null -> buildRandomVideoAction(lastVideo!!)
        else -> buildDefaultAction()
    }
}
