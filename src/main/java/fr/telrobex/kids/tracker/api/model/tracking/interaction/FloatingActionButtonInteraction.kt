/*
 * Both interactions report the same fixed feature. The child interaction's click and url are
 * getters that return its two constructor fields, so they are never stored apart from them.
 * Example: imageId "a" with interactionLabelId "b" gives click "b" and url "a".
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * The participation floating button and the campaign buttons it opens.
 */
sealed class FloatingActionButtonInteraction : Interaction() {
    val feature: String = "bouton_participation"

    object FloatingButtonInteraction : FloatingActionButtonInteraction()

    /**
     * interactionLabelId is the campaign action's label, sent as the click; imageId is the
     * visual (the address) the action opens.
     */
    data class FloatingButtonChildInteraction(
        val imageId: String,
        val interactionLabelId: String,
    ) : FloatingActionButtonInteraction() {
        val click: String get() = interactionLabelId
        val url: String get() = imageId
    }
}
