/*
 * Produces the property map for a subtitle-choice accessibility event by slugifying the chosen
 * track and passing it, with the action's origin, to the tracker's shared property builder.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.tracking.tracker.AccessibilityAction
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import fr.telrobex.player.util.AnalyticsUtil

private class AccessibilitySubtitleProperties(
    private val event: FtvPlayerTrackEvent.AccessibilityEvent,
    private val tracker: PianoTracker,
) : () -> Map<String, String> {
    override fun invoke(): Map<String, String> {
        // The cast throws for any other accessibility action, so only build this for subtitle
        // actions.
        val subtitle = (event.action as AccessibilityAction.SUBTITLE)
        // A null track still gets logged, using fixed placeholder words in place of language and
        // name.
        val actionLogElements = if (subtitle.track == null) {
            AnalyticsUtil.slugify("null", "aucun")
        } else {
            AnalyticsUtil.slugify(subtitle.track.lang, subtitle.track.trackingName)
        }
        return tracker.buildSpecificProperties(
            eventName = "choix_sous_titres",
            eventContext = event,
            origin = tracker.getInteraction(subtitle.actionOrigin),
            actionLog = actionLogElements,
            canPause = false,
        )
    }
}
