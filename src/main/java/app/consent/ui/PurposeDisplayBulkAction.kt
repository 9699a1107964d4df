/*
 * Holds the label, toggle state and accessibility texts of a bulk action entry. It reports the
 * BulkAction item type and always has the id -3.
 */
package app.consent.ui

import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * A bulk action item
 */
internal data class PurposeDisplayBulkAction(
    val essentialLabel: String? = null,
    val label: String,
    val accessibilityLabel: String,
    override var state: DidomiToggle.State,
    override val accessibilityStateActionDescription: List<String>,
    override val accessibilityStateDescription: List<String>,
    override var accessibilityAnnounceState: Boolean
) : ConsentPanel {

    override val id = -3L

    override val type: ConsentItem.ItemType
        get() = ConsentItem.ItemType.BulkAction

}
