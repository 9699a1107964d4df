package app.deeplink2

import tracker.DeeplinkBuilder
import tracker.DeeplinkSource

class DeeplinkTracker(private val deeplinkTrackingDecorator: DeeplinkBuilder) {

    fun buildTrackedLink(path: String, source: DeeplinkSource): String {
        val uri = "kidsapp://${path}"
        return deeplinkTrackingDecorator.appendSegments(uri, source)
    }
}
