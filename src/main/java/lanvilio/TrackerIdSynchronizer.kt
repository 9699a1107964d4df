/*
 * Copies the Piano Analytics visitor id into the static FtvPlayerConfiguration. synchronize
 * launches on the injected scope and switches to the main thread to request the tracker model. The
 * result callback then writes the visitor id.
 */
package lanvilio

import fr.telrobex.player.config.FtvPlayerConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import io.piano.analytics.Model
import io.piano.analytics.PianoAnalytics

class TrackerIdSynchronizer(
    private val ioScope: CoroutineScope,
    private val tracker: PianoAnalytics,
) {
    fun synchronize() {
        ioScope.launch {
            // The tracker is queried on the main thread, bounded to one second.
            withTimeout(1000L) {
                withContext(Dispatchers.Main) {
                    tracker.getModel { result ->
                        applyVisitorId(result)
                    }
                }
            }
        }
    }

    /**
     * Writes the shared static field, so each received model overwrites the previous id and the
     * last one wins.
     */
    private fun applyVisitorId(visitorId: Model) {
        FtvPlayerConfiguration.pianoVisitorId = visitorId.visitorId
    }
}
