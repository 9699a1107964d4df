/*
 * Records, for each onboarding entry point, whether it has been seen, as a Boolean in a
 * Preferences store under a fixed key per entry point. Reads return the caller's default until a
 * value is stored.
 */
package app.localstore

import app.catalog.EntryPoint
import app.domain.OnBoardingStore
import app.storage3.Preferences

/**
 * Implementation of [OnBoardingStore].
 */
class OnBoardingRepositoryImpl(private val simpleValueStore: Preferences) : OnBoardingStore {

    /**
     * The when has no else branch, so any new EntryPoint value must get its own key here before
     * this compiles.
     */
    private fun featureKey(entryPoint: EntryPoint): String = when (entryPoint) {
        EntryPoint.FavoritesOnVideoGroupDetails -> "has_seen_favorites_on_view_group_details"
        EntryPoint.FavoritesOnHome -> "has_seen_favorites_on_home"
        EntryPoint.FloatingButton -> "has_seen_floating_button"
        EntryPoint.PodcastMenuButton -> "has_seen_podcast_menu_button"
    }

    override suspend fun store(onBoardingFeature: EntryPoint, visited: Boolean) {
        val key = featureKey(onBoardingFeature)
        simpleValueStore.putBoolean(key, visited)
    }

    override fun hasSeenOnBoarding(onBoardingFeature: EntryPoint, seenDefault: Boolean): Boolean {
        return simpleValueStore.getBoolean(featureKey(onBoardingFeature), seenDefault)
    }
}
