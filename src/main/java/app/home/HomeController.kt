/*
 * Contract exposing a HomeState flow, an OnBoarding flow and a refresh call.
 */
package app.home

import kotlinx.coroutines.flow.Flow
import app.onboarding2.OnBoarding

interface HomeController {
    fun start(): Flow<HomeState>
    fun observeState(): Flow<OnBoarding>
    fun refresh()
}
