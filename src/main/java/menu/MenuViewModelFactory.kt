/*
 * Builds menu view models that are wired to the shared state holder from the service graph. Each
 * create call builds a new StartMenuActionFactory from the resources, the avatar loader, the
 * persistence gate and the device type. The view model it returns launches its work in the scope
 * that the caller passes in.
 */
package menu

import app.catalog.DeviceType
import app.di.ServiceGraph
import app.menu.StartMenuActionFactory
import app.menu.StartMenuResources
import kotlinx.coroutines.CoroutineScope

class MenuViewModelFactory(
    private val useCaseFactory: ServiceGraph,
    private val resources: StartMenuResources,
    private val deviceType: DeviceType
) {
    
    private fun createMapper(): StartMenuActionFactory {
        val avatarLoader = useCaseFactory.createAvatarLoader()
        return StartMenuActionFactory(
            resources = resources,
            highlightSettingsUseCase = avatarLoader,
            fetchUserAgeCategoryUseCase = useCaseFactory.createPersistenceGate(),
            deviceType = deviceType
        )
    }
    
    fun create(scope: CoroutineScope): MenuViewModel {
        return MenuViewModelImpl(
            appStateMachine = useCaseFactory.stateHolder,
            mapperFactory = createMapper(),
            coroutineScope = scope
        )
    }
}
