package app.attribution

import android.content.Context
import io.piano.analytics.PianoAnalytics
import tracker.SegmentReader

internal object DeeplinkTracker {

    /**
     * Each read parses the deeplink and passes the resulting map to PianoAnalytics.getInstance(context).setProperties.
     */
    fun createHandler(context: Context) = SegmentReader {
        val params = parseDeeplink(it)
        PianoAnalytics.getInstance(context).setProperties(params)
    }
}
