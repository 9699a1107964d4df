package app.home

import a00.f_2
import app.onboarding2.OnBoarding

/**
 * Both methods return streams of state; refresh asks for new home data.
 */
interface HomeController {
    fun start(): f_2<HomeState>
    fun observeState(): f_2<OnBoarding?>
    fun refresh()
}
