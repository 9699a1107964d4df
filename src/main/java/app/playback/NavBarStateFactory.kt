/*
 * Builds the nav bar controls state. Visibility comes from the caller, and the cast action is
 * built from the command state read at call time.
 */
package app.playback

import app.state.PlayerCommands
import navbar.internal.NavBarActionBuilder
import player2.AdditionalControls

internal class NavBarStateFactory(
    private val navBarActionBuilder: NavBarActionBuilder,
    private val appStateMachine: PlayerCommands,
) {
    fun buildState(areVisible: Boolean): AdditionalControls =
        AdditionalControls(
            areVisible = areVisible,
            castAction = navBarActionBuilder.buildCastAction(appStateMachine.state),
        )
}
