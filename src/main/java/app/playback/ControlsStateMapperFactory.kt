/*
 * Builds a ControlsStateMapper for the given executor. Each call wires a fresh NavBarStateFactory
 * and NavBarActionBuilder, while the resources and command state stay shared.
 */
package app.playback

import app.state.PlayerCommands
import navbar.internal.NavBarActionBuilder
import navbar.internal.NavBarExecutor
import player2.PlayerResources

internal class ControlsStateMapperFactory(
    private val resources: PlayerResources,
    private val appStateMachine: PlayerCommands,
) {

    fun create(executor: NavBarExecutor): ControlsStateMapper {
        return ControlsStateMapper(
            resources = resources,
            additionalControlsFactory = NavBarStateFactory(
                navBarActionBuilder = NavBarActionBuilder(
                    executor = executor,
                ),
                appStateMachine = appStateMachine,
            ),
        )
    }
}
