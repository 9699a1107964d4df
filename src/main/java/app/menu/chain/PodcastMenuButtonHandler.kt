/*
 * One link in a chain of menu handlers: it either answers with the podcast onboarding or hands the
 * request to the next link.
 */
package app.menu.chain

import app.catalog.EntryPoint
import app.onboarding2.OnBoarding
import app.onboarding2.OnBoardingDataFactory
import onboarding.HasSeenFeatureOnBoardingUseCase

/**
 * Unlike the favorites handlers, next has no default and must be passed, possibly as null.
 */
class PodcastMenuButtonHandler(private val next: MenuHandler?) : MenuHandler {
    override fun handle(
        useCase: HasSeenFeatureOnBoardingUseCase,
        mapper: OnBoardingDataFactory
    ): OnBoarding? {
        return if (useCase.isSeen(EntryPoint.PodcastMenuButton)) {
            // The podcast onboarding is built from the factory's audio-on-home data.
            OnBoarding.PodcastOnBoarding(mapper.createAudioOnHome())
        } else {
            next?.handle(useCase, mapper)
        }
    }


}
