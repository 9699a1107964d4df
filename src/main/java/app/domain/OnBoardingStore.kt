/*
 * Tracks, for each entry point, whether onboarding was seen. Reads take a fallback value, which
 * defaults to false.
 */
package app.domain

import app.catalog.EntryPoint

interface OnBoardingStore {
    fun hasSeenOnBoarding(onBoardingFeature: EntryPoint, value: Boolean = false): Boolean
    suspend fun store(onBoardingFeature: EntryPoint, visited: Boolean)
}
