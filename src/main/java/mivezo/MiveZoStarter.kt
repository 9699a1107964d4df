/*
 * A fun interface, so a lambda returning a Flow of MiveZoViewState can implement start.
 */
package mivezo

import kotlinx.coroutines.flow.Flow

fun interface MiveZoStarter {
    fun start() : Flow<MiveZoViewState>
}
