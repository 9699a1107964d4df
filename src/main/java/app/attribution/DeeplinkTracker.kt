package app.attribution

import android.content.Context
import ow.z_2
import tracker.SegmentReader

internal object DeeplinkTracker {

    /**
     * Each read parses the deeplink and passes the resulting map to z_2.c(context).r.
     */
    fun createHandler(context: Context) = SegmentReader {
        val params = parseDeeplink(it)
        z_2.c(context).r(params)
    }
}
