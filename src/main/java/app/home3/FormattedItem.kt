/*
 * Pairs a slider item with the card contract built to show it.
 */
package app.home3

import cards.CardContract
import ui.model.Item

data class FormattedItem(
    val item: Item,
    val card: CardContract
)
