/*
 * Maps the streaming tag's default collect and compact addresses to their string resource ids.
 */
package analytics

import fr.telrobex.zouzous.R

/**
 * String resources the streaming measurement tag reads its default collect addresses from.
 */
object AnalyticsResourceIds {
    val COLLECT_URI: Int = R.string.streaming_collect_uri
    val COMPACT_URI: Int = R.string.streaming_compact_uri
}
