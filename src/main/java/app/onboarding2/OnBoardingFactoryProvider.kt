/*
 * Hands out a new OnBoardingDataFactory, bound to the held resources, on every call.
 */
package app.onboarding2

class OnBoardingFactoryProvider(
    private val resources: OnBoardingResources
) {

    fun getOnBoardingDataFactory(): OnBoardingDataFactory {
        return OnBoardingDataFactory(resources)
    }
}
