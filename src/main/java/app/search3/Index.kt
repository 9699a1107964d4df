/*
 * Pairs a use action button with a list of characters held as data.
 */
package app.search3

import ui.model.ActionButton

data class Index(
    val use: ActionButton,
    val data: List<Char>
                )
