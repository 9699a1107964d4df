/*
 * Records whether an onboarding entry point was seen (true by default) and returns any thrown
 * failure inside the Result rather than throwing it.
 */
package onboarding

import app.catalog.EntryPoint
import app.domain.OnBoardingStore

class StoreHasSeenFeatureOnBoardingUseCase(private val onBoardingSeenRepository: OnBoardingStore) {
    suspend fun storeHasSeen(onBoardingFeature: EntryPoint, value: Boolean = true): Result<Unit> =
        runCatching {
            onBoardingSeenRepository.store(onBoardingFeature, value)
        }
}
