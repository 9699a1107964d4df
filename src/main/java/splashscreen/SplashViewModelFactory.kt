/*
 * Builds SplashViewModelImpl instances by pulling every collaborator from a ServiceGraph and
 * binding them to a coroutine scope chosen by the caller.
 */
package splashscreen

import app.di.ServiceGraph
import kotlinx.coroutines.CoroutineScope

class SplashViewModelFactory(
 private val useCaseFactory: ServiceGraph
) {

    /**
     * The given scope backs the view model's JobLauncher, which runs its sound, timer and finish
     * work.
     */
    fun create(scope: CoroutineScope): SplashViewModel {
        return SplashViewModelImpl(
            getSplashResourceUseCase = useCaseFactory.createSearchIndex(),
            setSplashScreenAnimationFinishedUseCase = useCaseFactory.createNotifier(),
            fetchSplashScreenAnimationFinishedUseCase = useCaseFactory.createSearchHandler(),
            playSoundUseCase = useCaseFactory.createCompressor(),
            appStateMachine = useCaseFactory.stateHolder,
            coroutineScope = scope
        )
    }
}
