package app.home3

import ui.model.Item
import ui.model.Section

/**
 * Represents where an item is located
 *
 * @property item to display
 * @property location section holding the item
 */
internal data class LocatedItem(val item: Item, val location: Section)
