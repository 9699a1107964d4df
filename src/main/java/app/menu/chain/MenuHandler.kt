/*
 * Contract for the links of a chain that picks which onboarding to show, or none.
 */
package app.menu.chain

import app.onboarding2.OnBoarding
import app.onboarding2.OnBoardingDataFactory
import onboarding.HasSeenFeatureOnBoardingUseCase

interface MenuHandler {

    /**
     * Returns null when neither this link nor any later one produces an onboarding.
     */
    fun handle(
        useCase: HasSeenFeatureOnBoardingUseCase,
        mapper: OnBoardingDataFactory
    ): OnBoarding?


}
