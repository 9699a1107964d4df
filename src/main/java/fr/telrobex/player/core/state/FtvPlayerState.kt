/*
 * Models the player lifecycle as a sealed hierarchy of singleton stages, except the ended stage,
 * which carries the cause of stopping; boolean properties test for each stage.
 */
package fr.telrobex.player.core.state

import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.util.InternalApi

@InternalApi
sealed class FtvPlayerState {
    object CREATED : FtvPlayerState()
    object READY : FtvPlayerState()
    object LOADING : FtvPlayerState()
    object LOADED : FtvPlayerState()
    object PLAYING : FtvPlayerState()
    object ERROR : FtvPlayerState()
    class ENDED(val cause: StopCause) : FtvPlayerState()

    val isCreated get() = this == CREATED
    val isReady get() = this == READY
    val isLoading get() = this == LOADING
    val isLoaded get() = this == LOADED
    val isPlaying get() = this == PLAYING
    val isError get() = this == ERROR
    /**
     * ENDED is a class with a StopCause per instance, so a type check is used instead of equality
     * with one object.
     */
    val isEnded get() = this is ENDED
}
