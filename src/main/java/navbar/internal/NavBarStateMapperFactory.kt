/*
 * Builds NavBarStateMapper instances from the shared use cases, state machine and resources. It
 * adds an action builder bound to the executor given at call time, so every button the mapper
 * creates calls back into that executor.
 */
package navbar.internal

import app.playerscreen.NavBarResourcesProvider
import app.state.PlayerCommands
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.IsInstallationCompleteUseCase

/**
 * Factory for creating and configuring NavBarStateMapper
 */
class NavBarStateMapperFactory(
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val computeUserCanChangeAgeUseCase: IsInstallationCompleteUseCase,
    private val appStateMachine: PlayerCommands,
    private val resourcesProvider: NavBarResourcesProvider
) {
    
    /**
     * Nothing is cached: each call makes a new action builder and mapper, and the view model calls
     * this once per state emission.
     */
    fun createStateMapper(executor: NavBarExecutor): NavBarStateMapper {
        val actionBuilder = createActionBuilder(executor)
        
        return NavBarStateMapper(
            fetchUserAgeCategoryUseCase = fetchUserAgeCategoryUseCase,
            computeUserCanChangeAgeUseCase = computeUserCanChangeAgeUseCase,
            navBarActionBuilder = actionBuilder,
            appStateMachine = appStateMachine,
            resourcesProvider = resourcesProvider
        )
    }
    
    private fun createActionBuilder(executor: NavBarExecutor): NavBarActionBuilder {
        return NavBarActionBuilder(executor)
    }
}
