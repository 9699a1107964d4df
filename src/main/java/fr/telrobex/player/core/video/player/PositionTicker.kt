/*
 * A ticker whose period follows a mutable playback speed.
 */
package fr.telrobex.player.core.video.player

import fr.telrobex.player.injection.FtvDispatchers
import kotlin.coroutines.CoroutineContext

internal class PositionTicker(listener: AbstractTicker.Listener, dispatchers: FtvDispatchers, coroutineContext: CoroutineContext) : AbstractTicker(
    listener, dispatchers, coroutineContext) {

    /**
     * A change here applies at the next delay; 2.0 gives a tick every 500 ms.
     */
    internal var speed = 1.0f

    override fun getSpeed(): Float = speed
}
