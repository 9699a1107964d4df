package app.consent.ui

import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * A toggled row: its state and the accessibility texts of each state.
 */
internal interface ConsentPanel : ConsentItem {
    var state: DidomiToggle.State
    val accessibilityStateActionDescription: List<String>
    val accessibilityStateDescription: List<String>
    var accessibilityAnnounceState: Boolean
}
