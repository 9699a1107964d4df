/*
 * A title and subtitle pair, counted as non-empty when either part has text.
 */
package fr.telrobex.player.utils

import fr.telrobex.player.util.InternalApi

@InternalApi
class MetadataTitles(val title: String?, val subtitle: String?) {
    fun isNotEmpty(): Boolean {
        return !title.isNullOrEmpty() || !subtitle.isNullOrEmpty()
    }
}
