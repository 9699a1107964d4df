package lanvilio

import fr.telrobex.player.config.FtvPlayerConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import ow.w_2
import ow.z_2

class TrackerIdSynchronizer(
    private val ioScope: CoroutineScope,
    private val tracker: z_2,
) {
    /**
     * Returns at once; the visitor id is applied later from the main thread.
     */
    fun synchronize() {
        ioScope.launch {
            // The tracker is queried on the main thread, bounded to one second.
            withTimeout(1000L) {
                withContext(Dispatchers.Main) {
                    tracker.e { result ->
                        applyVisitorId(result)
                    }
                }
            }
        }
    }

    /**
     * Sets the id globally on FtvPlayerConfiguration, not on a single player.
     */
    private fun applyVisitorId(visitorId: w_2) {
        FtvPlayerConfiguration.setPianoVisitorId(visitorId.m())
    }
}
