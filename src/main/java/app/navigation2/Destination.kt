/*
 * Defines the screens and overlays the app can navigate to. Each one carries a route string, built
 * either from a fixed name or from its arguments. Objects stand for screens without arguments.
 * Data classes carry the values that vary and compare by those values, not by the route.
 */
package app.navigation2

import app.catalog.Age
import app.catalog.VideoId

internal sealed class Destination(private val route: String) {

    object AudioVideoInteraction : Destination("audio_video_interaction")
    object AudioAgeChangeInteraction : Destination("audio_age_change_interaction")
    object AudioCastStopInteraction : Destination("audio_cast_stop_interaction")

    object Splash : Destination("splash")

    object Debug : Destination("debug")

    object DebugInfo : Destination("debug_info")

    object LogViewer : Destination("log_viewer")

    object DownloadErrorsViewer : Destination("download_errors_viewer")

    object InAppReview : Destination("in_app_review")

    object ConsentGate : Destination("consent_gate")

    object ConsentParentConfirmation : Destination("consent_parent_confirmation")

    object ConsentCollection : Destination("consent_collection")

    object ConsentCall : Destination("consent_call")

    object Security : Destination("security")

    object Error : Destination("error")

    data class ParticipationLink(val url: String) : Destination("voxm_$url")

    data class Cast(val id: String) : Destination("cast_$id")

    /**
     * Every groupId gives the same route, season_selection. Only data-class equality tells two
     * instances apart.
     */
    data class MiveZo(private val groupId: String) : Destination("season_selection")

    data class WebView(private val url: String) : Destination("webview_$url")

    /**
     * The Age value enters the route through string interpolation, so the route depends on Age's
     * toString output.
     */
    data class Home(val ageCategory: Age) : Destination("home_$ageCategory")

    object Licenses : Destination("licenses")

    /**
     * The id itself is the route, with no prefix. DashboardInformation and Settings do the same.
     */
    data class VideoGroupInformation(val id: String) : Destination(id)

    object Dashboard : Destination("dashboard")

    data class DashboardInformation(val id: String) : Destination(id)

    data class Player(val id: String) : Destination("player_$id")

    data class Search(private val age: Int) : Destination("search_$age")

    data class Settings(val id: String) : Destination(id)

    data class LorsaRel(private val groupId: String) : Destination("videoGroup_$groupId")

    /**
     * Only the mediaId of the VideoId goes into the route, so two VideoIds with equal mediaId give
     * equal routes.
     */
    data class DownloadEdition(private val videoId: VideoId) : Destination("downloads_video_${videoId.mediaId}")

    object SelectAge : Destination("select_age")

    object SelectTimer : Destination("select_timer")

    object ChangeAge : Destination("change_age")

    object Idle : Destination("idle")

    /**
     * Shares the downloads_ prefix with ProgramDownloads, so an age of 3 and a programId of "3"
     * both give downloads_3.
     */
    data class DownloadsHome(private val age: Int) : Destination("downloads_$age")

    data class ProgramDownloads(private val programId: String) : Destination("downloads_$programId")

    data class PodcastList(private val age: Int) : Destination("podcast_list_$age")

    data class TalleRex(val id: String) : Destination("podcast_details_$id")
}
