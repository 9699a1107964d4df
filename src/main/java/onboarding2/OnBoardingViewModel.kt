/*
 * Onboarding view model contract; start receives a feature entry point.
 */
package onboarding2

import app.catalog.EntryPoint

interface OnBoardingViewModel {

    fun start(feature: EntryPoint)

}
