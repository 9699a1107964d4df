/*
 * Models search-screen interactions for tracking as a sealed hierarchy, where each subclass fixes
 * the screen and click label handed to the base constructor. Some subclasses derive these from
 * their own arguments through companion helpers: a page state maps to a screen, availability maps
 * to a click label, and a slider title becomes a zone with the search prefix. The companion
 * constants are the label strings these objects carry.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.SearchPageState
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

sealed class SearchInteraction(
    val screen: TrackingEvent.Screen.SearchScreen,
    val click: String,
) : Interaction() {
    /**
     * UseIndex passes an empty string to InitialSearch, where the other initial-search cases use
     * its default argument.
     */
    object UseIndex : SearchInteraction(
        screen = TrackingEvent.Screen.SearchScreen.InitialSearch(""),
        click = ALPHABET,
    )

    data class OnlyDownloadableFilter(
        val toggleName: String = DOWNLOADABLE,
        val pageState: SearchPageState,
        val isEnabled: Boolean,
    ) : SearchInteraction(
        screen = getScreen(pageState),
        click = TOGGLE,
    )

    data class SelectSuggestionTv(
        val videoGroups: List<MediaTrackingMetadata.VideoGroupTrackingMetadata>,
        val position: Int,
        val zone: String = SEARCH_HISTORY,
    ) : SearchInteraction(
        screen = TrackingEvent.Screen.SearchScreen.NoResultsSearchScreen(),
        click = VIGNETTE,
    )

    data class SelectVideoResultTv(
        val videos: List<MediaTrackingMetadata.VideoTrackingMetadata>,
        val position: Int,
        val isAvailable: Boolean,
        val ise_keyword: String,
    ) : SearchInteraction(
        screen = TrackingEvent.Screen.SearchScreen.ResultsSearchScreen(),
        click = getClick(isAvailable),
    )

    data class SelectVideoGroupResult(
        val videoGroups: List<MediaTrackingMetadata.VideoGroupTrackingMetadata>,
        val ise_keyword: String,
        val position: Int,
        val isAvailable: Boolean,
    ) : SearchInteraction(
        screen = TrackingEvent.Screen.SearchScreen.ResultsSearchScreen(),
        click = getClick(isAvailable),
    )

    data class SelectUnsearchedHistoryTv(
        val videoGroups: List<MediaTrackingMetadata.VideoGroupTrackingMetadata>,
        val position: Int,
        val zone: String = SEARCH_HISTORY,
    ) : SearchInteraction(
        screen = TrackingEvent.Screen.SearchScreen.InitialSearch(),
        click = VIGNETTE,
    )

    data class SelectUnsearchedProgramTv(
        val videoGroups: List<MediaTrackingMetadata.VideoGroupTrackingMetadata>,
        val position: Int,
        private val sliderTitle: String,
        val zone: String = getZone(sliderTitle),
    ) : SearchInteraction(
        screen = TrackingEvent.Screen.SearchScreen.InitialSearch(),
        click = VIGNETTE,
    )

    data class SelectUnsearchedProgram(
        val videoGroups: List<MediaTrackingMetadata.VideoGroupTrackingMetadata>,
        val position: Int,
    ) : SearchInteraction(
        screen = TrackingEvent.Screen.SearchScreen.InitialSearch(),
        click = VIGNETTE,
    )

    companion object {
        private const val SEARCH = "recherche_"
        const val ALPHABET = "alphabetique"
        const val TOGGLE = "toggle"
        const val VIGNETTE = "vignette"
        private const val VIGNETTE_NOT_ADAPTED = "vignette_non_adaptee"
        const val DOWNLOADABLE = "telechargeable"
        // This resolves to "recherche_historique" and shares its prefix with the zones built by
        // getZone.
        const val SEARCH_HISTORY = "${SEARCH}historique"

        fun getScreen(searchPageState: SearchPageState): TrackingEvent.Screen.SearchScreen {
            // The when has no else branch, so every page state must be matched here, and a new
            // state needs its own branch.
            return when (searchPageState) {
                SearchPageState.Search -> TrackingEvent.Screen.SearchScreen.InitialSearch()
                SearchPageState.SearchNoResults -> TrackingEvent.Screen.SearchScreen.NoResultsSearchScreen()
                SearchPageState.SearchWithResults -> TrackingEvent.Screen.SearchScreen.ResultsSearchScreen()
            }
        }

        // Both video and video-group results call this helper, so it sets one labelling rule for
        // both.
        fun getClick(isAvailable: Boolean) =
            if (isAvailable) VIGNETTE else VIGNETTE_NOT_ADAPTED

        fun getZone(sliderTitle: String): String =
            SEARCH + sliderTitle
    }
}
