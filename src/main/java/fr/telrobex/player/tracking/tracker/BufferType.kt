/*
 * Kinds of buffer tracking event; END is the only value.
 */
package fr.telrobex.player.tracking.tracker

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class BufferType {
    END
}
