/*
 * Player and Comment carry a PlayerInput; Recommendation carries nothing.
 */
package fr.telrobex.kids.presentation.features.app.internal

import playback.PlayerInput

/** A pop-up over the current TV screen. */
sealed class PopupViewState {
    data class Player(val input: PlayerInput) : PopupViewState()
    data class Comment(val input: PlayerInput) : PopupViewState()
    object Recommendation : PopupViewState()
}
