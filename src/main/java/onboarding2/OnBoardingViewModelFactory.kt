/*
 * Builds onboarding view models, pairing a key store from the service graph with a coroutine scope
 * the caller supplies.
 */
package onboarding2

import app.di.ServiceGraph
import kotlinx.coroutines.CoroutineScope

class OnBoardingViewModelFactory(
    private val useCaseFactory: ServiceGraph
) {

    fun create(scope: CoroutineScope): OnBoardingViewModel = OnBoardingViewModelImpl(
        storeHasSeenFeatureOnBoardingUseCase = useCaseFactory.createKeyStore(),
        coroutineScope = scope
    )
}
