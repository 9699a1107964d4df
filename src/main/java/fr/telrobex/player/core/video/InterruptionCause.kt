/*
 * Pairs each interruption reason with its matching pause cause and stop cause, so one value can
 * drive either reaction.
 */
package fr.telrobex.player.core.video

enum class InterruptionCause(val pauseCause: PauseCause, val stopCause: StopCause) {
    AudioFocusLost(PauseCause.AudioFocusLost, StopCause.AudioFocusLost),
    HeadsetUnplugged(PauseCause.HeadsetUnplugged, StopCause.HeadsetUnplugged),
    TokenAlmostExpired(PauseCause.TokenAlmostExpired, StopCause.TokenAlmostExpired)
}
