package fr.telrobex.kids.presentation.features.player

import content.HomeItem

/** What the TV player screen shows beside the video: the tunnel of the row the video was chosen in. */
sealed class PlayerViewState {
    /** Nothing is playing yet. */
    object Idle : PlayerViewState()

    /** The video plays; [items] are the other cards of its row. */
    data class Items(val items: List<HomeItem>) : PlayerViewState()

    /** The video plays alone (its row had nothing else), or there was nothing to play. */
    object Empty : PlayerViewState()
}
