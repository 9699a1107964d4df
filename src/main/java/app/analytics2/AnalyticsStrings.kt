/*
 * Holds the string resource id of the streaming measurement's authentication address.
 */
package app.analytics2

import fr.telrobex.zouzous.R

/**
 * String resources of the streaming measurement's servers.
 */
object AnalyticsStrings {
    val AUTH_URL_RES: Int = R.string.streaming_auth_uri
}
