/*
 * One link in a chain of menu handlers: it either answers with the favorites-on-home onboarding or
 * hands the request to the next link.
 */
package app.menu.chain

import app.catalog.EntryPoint
import app.onboarding2.OnBoarding
import app.onboarding2.OnBoardingDataFactory
import onboarding.HasSeenFeatureOnBoardingUseCase

class FavoritesOnHomeHandler(private val next: MenuHandler? = null) : MenuHandler {
    override fun handle(
        useCase: HasSeenFeatureOnBoardingUseCase,
        mapper: OnBoardingDataFactory
    ): OnBoarding? {
        // A true isSeen result stops the chain here; otherwise the next link decides, and with no
        // next link the result is null.
        return if (useCase.isSeen(EntryPoint.FavoritesOnHome)) {
            OnBoarding.FavoriteOnBoarding(mapper.createFavoritesOnHome())
        } else {
            next?.handle(useCase, mapper)
        }
    }


}
