package onboarding

import app.catalog.EntryPoint
import app.domain.OnBoardingStore

class HasSeenFeatureOnBoardingUseCase(private val onBoardingSeenRepository: OnBoardingStore) {
    // True when the feature's onboarding has not been seen yet; false if the lookup fails.
    fun isSeen(onBoardingFeature: EntryPoint): Boolean = runCatching {
        !onBoardingSeenRepository.hasSeenOnBoarding(onBoardingFeature)
    }.getOrDefault(false)
}
