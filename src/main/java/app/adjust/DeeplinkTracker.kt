/*
 * Forwards only Base deeplinks to Adjust as opened URLs. Dynamic deeplinks are dropped without
 * reaching the SDK.
 */
package app.adjust

import fr.telrobex.kids.tracker.api.model.tracking.event.DeeplinkReceivedEvent

class DeeplinkTracker(
    private val adjustSdk: AdjustSdk,
) {

    fun trackDeeplink(receivedEvent: DeeplinkReceivedEvent) {
        when (receivedEvent) {
            is DeeplinkReceivedEvent.Base -> adjustSdk.openUrl(receivedEvent.deeplink)
            is DeeplinkReceivedEvent.Dynamic -> return
        }
    }
}
