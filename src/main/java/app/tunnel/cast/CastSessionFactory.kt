/*
 * Builds cast session starters. Each createSession call makes a new playlist fetcher from the
 * service graph's media, player data and fallback sources. It then combines that fetcher with the
 * graph's state holder, the caster, a playlist-to-cast mapper and the consent provider, all bound
 * to the caller's coroutine scope.
 */
package app.tunnel.cast

import app.di.ServiceGraph

import image.ImageUrlBuilder

import cast.Caster

import consent3.ConsentProvider

import playlist.fetch.PlaylistFetcher

import kotlinx.coroutines.CoroutineScope

/**
 * Cast video session factory
 */
class CastSessionFactory(
    private val useCaseFactory: ServiceGraph,
    private val caster: Caster,
    private val imageTailor: ImageUrlBuilder,
    private val consentProvider: ConsentProvider
) {
    /**
     * A new fetcher is created for each session rather than shared between sessions.
     */
    private fun createUseCases() = PlaylistFetcher(
        useCaseFactory.createMediaSource(),
        useCaseFactory.createPlayerDataFetch(),
        useCaseFactory.createFallbackSourceUnit()
    )

    fun createSession(scope: CoroutineScope): CastSessionStarter {
        return CastViewModelImpl(
            useCaseFactory.stateHolder,
            createUseCases(),
            caster,
            PlaylistToCastMapper(imageTailor),
            consentProvider,
            scope
        )
    }
}
