/*
 * One purpose row for a list: its data id, icon, labels and essential flag, plus the toggle state
 * and accessibility texts required by ConsentPanel.
 */
package app.consent.ui

import io.didomi.sdk.view.mobile.DidomiToggle

internal data class PurposeDisplayItem(
    override val id: Long,
    override val type: ConsentItem.ItemType,
    val dataId: String,
    val iconId: Int,
    val label: String,
    val labelEssential: String,
    val isEssential: Boolean,
    val hasTwoStates: Boolean,
    val accessibilityActionDescription: String,
    override var state: DidomiToggle.State,
    override val accessibilityStateActionDescription: List<String>,
    override val accessibilityStateDescription: List<String>,
    override var accessibilityAnnounceState: Boolean
) : ConsentPanel
