/*
 * A ticker fixed at speed 1.0, so it ticks every 1000 ms whatever the playback speed.
 */
package fr.telrobex.player.core.video.player

import fr.telrobex.player.injection.FtvDispatchers
import kotlin.coroutines.CoroutineContext

internal class WatchTimeTicker(listener: AbstractTicker.Listener, dispatchers: FtvDispatchers, coroutineContext: CoroutineContext) : AbstractTicker(
    listener, dispatchers, coroutineContext) {

    override fun getSpeed(): Float = 1.0f
}
