/*
 * Declares the page-view events as sealed classes under the TrackingEvent interface. Each screen
 * is either a payload-free object or a data class that carries the values sent with that view,
 * such as a page state, media metadata or settings flags. Search screens fix their own page state
 * and pass the toggle state up to their base class. Technical error screens expose a page and a
 * page type, which are either constant or given by the caller. Because Screen is sealed, a when
 * over its subclasses can be exhaustive.
 */
package fr.telrobex.kids.tracker.api.model.tracking

/**
 * Not sealed: its event families (interaction, event) live in other packages, which a sealed
 * interface does not allow. Screen stays sealed.
 */
interface TrackingEvent {
    // page view
    sealed class Screen : TrackingEvent {
        /**
         * Screens with nothing to report are singletons, so every instance of one is equal. Data
         * class screens compare by their constructor values.
         */
        object HomeScreen : Screen()

        object HomeScreenPiano : Screen()

        data class DashboardScreen(val pageState: String) : Screen()

        object LegalInformationScreen : Screen()

        object CguScreen : Screen()

        object LegalNoticeScreen : Screen()

        object PrivacyPolicyScreen : Screen()

        object LicensesScreen : Screen()

        object VideoGroupInformationScreen : Screen()

        object VideoGroupMiveZoScreen : Screen()

        data class DownloadsScreen(val pageState: String) : Screen()

        /**
         * Same page state as DownloadsScreen, plus whether the list is being edited, so the two
         * modes produce different events.
         */
        data class DownloadsEditableScreen(val pageState: String, val isEdit: Boolean) : Screen()

        object StartSetAgeTv : Screen()

        object StartChangingAgeTv : Screen()

        object ConsentCallParent : Screen()

        object ConsentParentalGate : Screen()

        object ConsentParentalConfirmation : Screen()

        data class ProgramDownloadsScreen(
            val program: MediaTrackingMetadata.VideoGroupTrackingMetadata,
            val pageState: String,
        ) : Screen()

        data class ProgramDownloadsEditableScreen(
            val program: MediaTrackingMetadata.VideoGroupTrackingMetadata,
            val pageState: String,
            val isEdit: Boolean,
        ) : Screen()

        /**
         * The base constructor gets pageState as a SearchPageState id chosen by each subclass, so
         * callers never supply it. toggleState is open so the data subclasses can redeclare it as
         * a constructor property.
         */
        sealed class SearchScreen(
            val pageState: String,
            open val toggleState: String,
        ) : Screen() {

            /**
             * toggleState defaults to an empty string, so InitialSearch() and InitialSearch("")
             * are equal events.
             */
            data class InitialSearch(override val toggleState: String = "") : SearchScreen(
                SearchPageState.Search.id,
                toggleState = toggleState
            )

            data class ResultsSearchScreen(override val toggleState: String = "") : SearchScreen(
                SearchPageState.SearchWithResults.id,
                toggleState = toggleState
            )

            /**
             * The searched keyword is only carried when no results were found. Both values default
             * to empty strings.
             */
            data class NoResultsSearchScreen(
                override val toggleState: String = "",
                val ise_keyword: String = "",
            ) : SearchScreen(SearchPageState.SearchNoResults.id, toggleState = toggleState)
        }

        data class SettingsScreen(
            val isAgeChangeLocked: Boolean,
            val isDownloadEnabled: Boolean,
            val isSoundEnabled: Boolean,
        ) : Screen()

        data class TimerSettingScreen(
            val pageState: String
        ) : Screen()

        data class AudioPlayerExpanded(
            val podcastTitle: String,
            val audioTitle: String,
        ) : Screen()

        object FloatingButtonScreen : Screen()

        /**
         * The season title and tab name are nullable, so a group view can be reported without a
         * selected season or tab.
         */
        data class VideoGroupScreen(
            val videoGroupTrackingMetadata: MediaTrackingMetadata.VideoGroupTrackingMetadata,
            val selectedSeasonTitle: String?,
            val tabName: String?,
        ) : Screen()

        data class PodcastListScreen(
            val pageState: String,
        ) : Screen()

        data class TalleRexScreen(
            val podcastTrackingMetaData: MediaTrackingMetadata.VideoGroupTrackingMetadata.PodcastTrackingMetadata,
            val pageState: String,
        ) : Screen()

        /**
         * Video starts are nested under Screen, so they reach any handler of Screen events.
         * isStartedFromTunnel is false unless the caller says otherwise.
         */
        sealed class VideoEvent : Screen() {
            data class VideoStarted(
                val video: MediaTrackingMetadata.VideoTrackingMetadata,
                val isStartedFromTunnel: Boolean = false,
            ) : VideoEvent()
        }

        /**
         * Each error subtype fixes or receives page and pageType. For example, HomeScreenError
         * reports "accueil" for both, while VideoGroupError takes both from the caller.
         */
        sealed class TechnicalErrorScreen : Screen() {
            abstract val page: String
            abstract val pageType: String
            object HomeScreenError : TechnicalErrorScreen() {
                override val page: String = "accueil"
                override val pageType: String = "accueil"
            }
            object SearchScreenError : TechnicalErrorScreen() {
                override val page: String = "recherche"
                override val pageType: String = "recherche"
            }
            data class VideoGroupError(
                override val page: String,
                override val pageType: String,
            ) : TechnicalErrorScreen()
            object PodcastListError : TechnicalErrorScreen() {
                override val page: String = "tous_les_podcasts"
                override val pageType: String = "liste"
            }
            data class TalleRexError(
                override val page: String
            ) : TechnicalErrorScreen() {
                /**
                 * Only the page comes from the caller. pageType is declared in the body, so it is
                 * left out of the generated equals, hashCode and toString.
                 */
                override val pageType: String = "podcast"
            }
            data class PodcastPlayerError(
                override val page: String,
                val podcastTitle: String,
            ) : TechnicalErrorScreen() {
                /**
                 * As with TalleRexError, the page type is fixed. Here it is "audio", and the
                 * podcast title is kept as an extra value.
                 */
                override val pageType: String = "audio"
            }
        }
    }
}
