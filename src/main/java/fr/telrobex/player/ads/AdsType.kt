/*
 * Ad break kind, passed to Listener.onFirstImpression in AdsPlayer.
 */
package fr.telrobex.player.ads

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class AdsType {
    PREROLL, MIDROLL, UNKNOWN
}
