/*
 * Chooses, for each interaction, the TrackableEvent that reports it, or returns null when the
 * interaction is not tracked. The single when is checked top to bottom and the first matching
 * branch wins, so a specific subtype must stay above its parent type. Callers only receive an
 * event object; nothing is sent until they call track on it.
 */
package app.tracking.interaction

import fr.telrobex.kids.tracker.api.model.tracking.interaction.AgeInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.AudioPopinInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.CastInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DashboardInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DidomiConsentInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadEditionInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadNotification
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadsInteractions
import fr.telrobex.kids.tracker.api.model.tracking.interaction.FavoritesInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.FloatingActionButtonInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ParentalControlInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.PodcastListClickInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.PodcastPlayerInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ProfileInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ProgramDetailsInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SearchInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.SliderInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.TechnicalErrorInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.TimerInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.VideoGroupDescriptionInteraction

/**
 * Holds no state, so create needs no setup and each call returns a new event wrapping the given
 * interaction.
 */
internal object TrackingEventFactory {
    /**
     * SelectPlaylistVideo is tested before the general ProgramDetailsInteraction branch; moving it
     * below would send it to InteractionTrackingEvent instead. Only the SetTimer case of
     * TimerInteraction is mapped, so other timer interactions reach else and return null, as does
     * any interaction type not listed. AgeInteraction and the two MiveZo types share
     * PopinChoiceEvent, which inspects the concrete case itself. A null result means the
     * interaction is simply not tracked, not that building an event failed.
     */
    fun create(interaction: Interaction): TrackableEvent? =
        when (interaction) {
            is AgeInteraction,
            is Interaction.MiveZoInteraction,
            is Interaction.MiveZoDropdownInteraction,
            -> PopinChoiceEvent(interaction)

            is ProgramDetailsInteraction.SelectPlaylistVideo -> SelectPlaylistVideoEvent(interaction)

            is ProgramDetailsInteraction,
            is DownloadNotification,
            is DownloadEditionInteraction,
            -> InteractionTrackingEvent(interaction)

            is SliderInteraction -> SliderEvent(interaction)
            is TimerInteraction.SetTimer -> TimerEvent(interaction)
            is FloatingActionButtonInteraction -> FloatingActionButtonEvent(interaction)

            is VideoGroupDescriptionInteraction,
            is Interaction.ProgramRatingInteraction,
            is FavoritesInteraction,
            is Interaction.ShareVideoGroupInteraction,
            is Interaction.ResumeVideoInteraction,
            is Interaction.PlayRandomVideoInteraction,
            is Interaction.PrimaryVideoGroupButtonVisibilityInteraction,
            -> GenericInteractionEvent(interaction)

            is ProfileInteraction -> ProfileToggleEvent(interaction)
            is SearchInteraction -> SearchEvent2(interaction)
            is ParentalControlInteraction -> ParentalControlEvent(interaction)
            is DownloadsInteractions -> DownloadsTrackingEvent(interaction)
            is DashboardInteraction -> DashboardTrackingEvent(interaction)
            is TechnicalErrorInteraction -> TechnicalErrorEvent(interaction)
            is CastInteraction -> CastTrackingEvent(interaction)
            is DidomiConsentInteraction -> DidomiConsentTrackingEvent(interaction)
            is Interaction.OpenFavoritesInteraction -> OpenFavoritesEvent(interaction)
            is PodcastListClickInteraction -> PodcastListClickEvent(interaction)
            is PodcastPlayerInteraction -> PodcastPlayerEvent(interaction)
            is AudioPopinInteraction -> AudioPopinTrackingEvent(interaction)
            else -> null
        }
}
