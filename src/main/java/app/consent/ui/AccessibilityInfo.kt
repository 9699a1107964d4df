package app.consent.ui

/**
 * Data class containing accessibility information for a view.
 *
 * @property label Label read by the screen reader for this element
 * @property actionDescription Description of the action (e.g., "toggling checked")
 * @property stateDescription Description of the current state (e.g., "checked"/"not checked")
 * @property announceState Whether the state is announced to the user
 * @property actionId The AccessibilityNodeInfo action ID associated with this element.
 * @property collectionItemPosition Position within a collection
 */
data class AccessibilityInfo(
    val label: String? = null,
    val actionDescription: String? = null,
    val stateDescription: String? = null,
    val announceState: Boolean = false,
    val actionId: Int = 16,
    val collectionItemPosition: Int? = null
) {
    /**
     * Overridden so the text starts with "Accessibility(" rather than the class name that the data
     * class default would print. The fields appear in declaration order.
     */
    override fun toString(): String =
        "Accessibility(label=$label, actionDescription=$actionDescription, stateDescription=$stateDescription, " +
            "announceState=$announceState, actionId=$actionId, collectionItemPosition=$collectionItemPosition)"
}
