/*
 * Marks a feature's onboarding as seen: start passes the store call to a JobLauncher bound to the
 * injected scope.
 */
package onboarding2

import app.catalog.EntryPoint
import app.utils.JobLauncher
import kotlinx.coroutines.CoroutineScope
import onboarding.StoreHasSeenFeatureOnBoardingUseCase

class OnBoardingViewModelImpl(
    private val storeHasSeenFeatureOnBoardingUseCase: StoreHasSeenFeatureOnBoardingUseCase,
    private val coroutineScope: CoroutineScope
) : OnBoardingViewModel {

    private val launcher = JobLauncher(coroutineScope)

    /**
     * Delegates to launch, so storing goes through the shared launcher.
     */
    override fun start(feature: EntryPoint) = launch {
        storeHasSeenFeatureOnBoardingUseCase.storeHasSeen(feature)
    }

    fun launch(block: suspend () -> Unit) {
        launcher.launch(block)
    }
}
