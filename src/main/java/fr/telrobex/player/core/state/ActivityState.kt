package fr.telrobex.player.core.state

/** Host activity lifecycle as the player sees it. */
enum class ActivityState {
    RESUMED,
    PAUSED,
}
