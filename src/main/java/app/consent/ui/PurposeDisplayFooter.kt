/*
 * A footer list item carrying a label, with a constant type and id.
 */
package app.consent.ui

internal data class PurposeDisplayFooter(
    val label: String
) : ConsentItem {
    override val type = ConsentItem.ItemType.Footer

    override val id: Long
        get() = -5
}
