/*
 * Defines the closed set of events the player hands to tracking. Each subclass wraps a type or
 * action value that says what happened, plus any extra detail that kind needs. Every event also
 * carries a position and a video from FtvPlayerTrackEventContext. Both are null when the event is
 * created, so they must be assigned afterwards if a consumer relies on them. Because the class is
 * sealed, a `when` over events can be exhaustive, and adding a subclass makes every exhaustive
 * `when` handle it.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.player.util.InternalApi

@InternalApi
sealed class FtvPlayerTrackEvent : FtvPlayerTrackEventContext {
    /**
     * These are declared var even though the interface only asks for val, so code holding any
     * event can fill them in after construction.
     */
    override var position: Int? = null
    override var video: FtvVideo? = null

    class VideoInitEvent(val eventType: VideoInitEventType) : FtvPlayerTrackEvent()
    class MediaEvent(val action: MediaEventType) : FtvPlayerTrackEvent()
    class EcoModeEvent(val evenType: EcoModeEventType) : FtvPlayerTrackEvent()
    class AdsPlayerEvent(val eventType: AdsPlayerEventType) : FtvPlayerTrackEvent()
    class ComingNextEvent(val action: ComingNextAction) : FtvPlayerTrackEvent()
    class PreviousEvent : FtvPlayerTrackEvent()
    class NextEvent : FtvPlayerTrackEvent()
    /**
     * clicked and programTransition default to null, so a zapping event can be built from its
     * action alone.
     */
    class ZappingEvent(val action: ZappingAction, val clicked: FtvVideo? = null, val programTransition: String? = null) : FtvPlayerTrackEvent()
    class ErrorEvent(val action: ErrorAction, val exception: FtvPlayerException?) : FtvPlayerTrackEvent()
    /**
     * errorCode is -1 when omitted but may also be passed as null explicitly, so readers must
     * handle both values.
     */
    class DownloadErrorEvent(val errorCode: Int? = -1) : FtvPlayerTrackEvent()
    class ReloadEvent(val eventType: ReloadType) : FtvPlayerTrackEvent()
    class FullScreenEvent(val displayMode: DisplayMode,
                          val fullScreenCauseBy: FullScreenCauseBy,
                          val onFirstImpression: Boolean
    ) : FtvPlayerTrackEvent()
    class PlayerStartEvent(val startPlayerAction: StartPlayerAction) : FtvPlayerTrackEvent()
    class SeekEvent(val action: SeekAction, val seekPosition: Int) : FtvPlayerTrackEvent()
    class AccessibilityEvent(val action: AccessibilityAction) : FtvPlayerTrackEvent()
    class MidrollEvent(val action: MidrollAction) : FtvPlayerTrackEvent()
    class DaiEvent(val action: DaiAction) : FtvPlayerTrackEvent()
    /**
     * Both values are optional strings that default to null; only the action is required.
     */
    class SettingsEvent(val action: SettingsAction, val currentValue: String? = null, val selectedValue: String? = null) : FtvPlayerTrackEvent()
    class TimeshiftEvent(val action: TimeshiftAction) : FtvPlayerTrackEvent()
    class HighlightEvent(val action: HighlightAction) : FtvPlayerTrackEvent()
    class PiPEvent(val action: PiPAction) : FtvPlayerTrackEvent()
    class SkipIntroEvent(val action: SkipIntroAction) : FtvPlayerTrackEvent()
    class SkipRecapEvent(val action: SkipRecapAction) : FtvPlayerTrackEvent()
    class BufferEvent(val action: BufferType) : FtvPlayerTrackEvent()
    class TunnelEvent(val action: TunnelAction) : FtvPlayerTrackEvent()
    class TvTunnelZappingEvent(val action: TvTunnelZappingAction) : FtvPlayerTrackEvent()
    class ZoomEvent(val action: ZoomAction) : FtvPlayerTrackEvent()
    class RecommendationEvent(val action: RecommendationAction) : FtvPlayerTrackEvent()
}
