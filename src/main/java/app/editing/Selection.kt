/*
 * A titled group of items: one header item and its list.
 */
package app.editing

import ui.model.Item

data class Selection(
    val titleItem: Item, val items: List<Item>
)
