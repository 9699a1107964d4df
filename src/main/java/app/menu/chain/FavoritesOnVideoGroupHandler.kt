/*
 * One link in a chain of menu handlers: it either answers with the favorites-from-video-group
 * onboarding or hands the request to the next link.
 */
package app.menu.chain

import app.catalog.EntryPoint
import app.onboarding2.OnBoarding
import app.onboarding2.OnBoardingDataFactory
import onboarding.HasSeenFeatureOnBoardingUseCase

/**
 * The next link defaults to null, which lets this handler close a chain.
 */
class FavoritesOnVideoGroupHandler(private val next: MenuHandler? = null) : MenuHandler {
    override fun handle(
        useCase: HasSeenFeatureOnBoardingUseCase,
        mapper: OnBoardingDataFactory
    ): OnBoarding? {
        // A true isSeen result stops the chain here; otherwise the request passes down the chain,
        // ending in null if no link answers.
        return if (useCase.isSeen(EntryPoint.FavoritesOnVideoGroupDetails)) {
            OnBoarding.FavoriteFromVideoGroupOnBoarding(mapper.createFavoritesOnVideoGroup())
        } else {
            next?.handle(useCase, mapper)
        }
    }


}
