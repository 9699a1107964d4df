/*
 * Null-tolerant text check: null and zero-length text are empty, but whitespace-only text is not.
 */
package fr.telrobex.player.util

@InternalApi
object TextUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
