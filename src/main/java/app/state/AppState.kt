/*
 * Models the app's screens and modes as a sealed hierarchy in which each state carries the state
 * that going back should lead to. Many subclasses fix that back-target in their superclass call,
 * so they always return to a fixed parent, while others such as Player, Error and WebView take it
 * from whoever creates them. Launch passes null and so is the root. For example, DashboardInfo
 * goes back to Pause, then Settings, then a Home, then Launch.
 */
package app.state

import app.catalog.AgeRestriction
import app.catalog.EntityId
import app.catalog.PodcastPlayer
import app.catalog.VideoId

/**
 * Subclasses that redeclare previousState as a constructor property pass the same value up, so the
 * override and the base value always agree.
 */
sealed class AppState(override val previousState: AppState?) :
    AppStateValue {

    object Launch : AppState(null)

    /**
     * stateAfterSplash is kept apart from previousState, which is fixed at Launch.
     */
    data class Splash(
        val stateAfterSplash: AppState,
    ) : AppState(Launch)

    /**
     * Every Home() call builds a new instance, but as a data class with a null default, any two
     * Homes without a navigationError compare equal.
     */
    data class Home(
        val navigationError: AgeRestriction? = null,
    ) : AppState(Launch)

    sealed class Stacked(
        override val previousState: AppState?,
    ) : AppState(previousState) {
        object Empty : Stacked(Launch)

        /**
         * Unlike Empty, AgeChange takes a non-null back-target from its caller.
         */
        data class AgeChange(
            val trigger: Screen,
            override val previousState: AppState,
        ) : Stacked(previousState)
    }

    data class Search(
        val filterOnlyDownloadable: Boolean = false,
        val query: String? = null,
    ) : AppState(Home())

    /**
     * ConsentCallParent goes back to initialState itself. Each later step goes back to a fresh
     * ConsentCallParent with the same initialState and link, so equality still holds between them.
     */
    sealed class Consent(
        open val initialState: AppState,
        open val link: String?,
    ) : AppState(initialState) {

        data class ConsentCallParent(
            override val initialState: AppState,
            override val link: String?,
        ) : Consent(initialState, link)

        // Leaving any later consent step goes back to ConsentCallParent.
        data class ConsentGate(
            override val initialState: AppState,
            override val link: String?,
        ) : Consent(
            ConsentCallParent(initialState, link),
            link,
        )

        data class ConsentParentConfirmation(
            override val initialState: AppState,
            override val link: String?,
        ) : Consent(
            ConsentCallParent(initialState, link),
            link,
        )

        data class ConsentCollection(
            override val initialState: AppState,
            override val link: String?,
        ) : Consent(
            ConsentCallParent(initialState, link),
            link,
        )
    }

    sealed class Transitional(override val previousState: AppState?) :
        AppState(previousState) {
        /**
         * SelectTimer goes back to Settings, which goes back to a new Home.
         */
        object SelectTimer : Transitional(Settings)
        /**
         * As a singleton, Settings builds its Home() back-target once, on first access, and every
         * state pointing at Settings shares it.
         */
        object Settings : Transitional(Home())
    }

    object LegalInformation : AppState(Transitional.Settings)

    object Debug : AppState(
        Transitional.Settings,
    )

    /**
     * DebugInfo, LogViewer and DownloadErrors return to Debug, which returns to Settings.
     */
    object DebugInfo : AppState(Debug)
    object LogViewer : AppState(Debug)
    object DownloadErrors : AppState(Debug)

    /**
     * DashboardInfo returns here, so dashboard info leads back through Pause to Settings.
     */
    object Pause : AppState(Transitional.Settings)

    sealed class Content(
        override val previousState: AppState?,
        open val id: EntityId?,
        open val lastStackedState: AppState?,
        open val videoId: VideoId?,
    ) : AppState(previousState) {
        /**
         * lastStackedState and videoId default to null, so callers may give only previousState and
         * id.
         */
        data class Collection(
            override val previousState: AppState,
            override val id: EntityId.CollectionId,
            override val lastStackedState: AppState? = null,
            override val videoId: VideoId? = null,
        ) : Content(previousState, id, lastStackedState, videoId)

        data class Program(
            override val previousState: AppState,
            override val id: EntityId.ProgramId,
            override val lastStackedState: AppState? = null,
            override val videoId: VideoId? = null,
        ) : Content(previousState, id, lastStackedState, videoId)
    }

    data class Player(
        val playerInput: PlaylistState,
        override val previousState: AppState,
    ) : AppState(previousState)

    /**
     * The retry lambda takes part in data-class equality by reference, so two Errors are equal
     * only when they share the same lambda instance.
     */
    data class Error(
        val exception: Throwable,
        override val previousState: AppState,
        val retryState: AppState,
        val retry: suspend (onError: () -> Unit) -> Unit,
    ) : AppState(previousState)

    data class Licenses(
        override val previousState: AppState,
    ) : AppState(previousState)

    data class DownloadEdition(
        override val previousState: AppState,
        val videoId: VideoId,
    ) : AppState(previousState)

    sealed class Dashboard(
        override val previousState: AppState?,
    ) : AppState(previousState) {
        data class DashboardInfo(
            val title: String,
            val description: String,
        ) : Dashboard(Pause)

        data class VideoGroupInfo(
            override val previousState: AppState,
            val id: EntityId,
        ) : Dashboard(previousState)
    }

    /**
     * previousState is narrowed to Content, so this state can only be built over a Collection or a
     * Program.
     */
    data class InAppReview(
        override val previousState: Content,
    ) : AppState(previousState)

    sealed class Interaction(
        override val previousState: AppState?,
    ) : AppState(previousState) {
        data class VideoInteraction(
            override val previousState: AppState,
            val playerInput: PlaylistState,
        ) : Interaction(previousState)

        data class AgeChangeInteraction(
            override val previousState: AppState,
        ) : Interaction(previousState)

        data class CastStopInteraction(
            override val previousState: AppState,
            val data: PodcastPlayer,
        ) : Interaction(previousState)
    }

    sealed class Parental(
        override val previousState: AppState?,
    ) : AppState(previousState) {
        data class TimerEnd(
            override val previousState: AppState,
        ) : Parental(previousState)

        data class ParentalControl(
            override val previousState: AppState,
            val actionUrl: String? = null,
            val isVoxParticipation: Boolean = false,
        ) : Parental(previousState)
    }

    sealed class ProgramState(
        override val previousState: AppState?,
    ) : AppState(previousState) {
        data class ProgramDetails(
            val programId: EntityId.ProgramId,
            override val previousState: AppState,
        ) : ProgramState(previousState)

        /**
         * The superclass call qualifies AppState.Home(), because inside ProgramState the bare name
         * Home would resolve to this nested class.
         */
        data class Home(
            val videoId: VideoId?,
        ) : ProgramState(AppState.Home())
    }

    data class WebView(
        val url: String,
        val title: String,
        override val previousState: AppState,
    ) : AppState(previousState)

    /**
     * Unlike most data states here, previousState may be null, which leaves this state with no
     * back-target.
     */
    data class ParticipationLink(
        override val previousState: AppState?,
        val actionUrl: String,
    ) : AppState(previousState)

    data class MiveZo(
        override val previousState: AppState,
        val id: EntityId,
    ) : AppState(previousState)
}
