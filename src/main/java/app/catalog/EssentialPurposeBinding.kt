/*
 * interactionLabelId returns url itself, so two actions opening the same page report the same
 * label.
 */
package app.catalog

/**
 * One action of a floating-button campaign: its icon, its label and the page it opens, which also
 * names the interaction for tracking.
 */
data class EssentialPurposeBinding(
    val imageId: String,
    val text: String,
    val url: String,
) {
    val interactionLabelId: String
        get() = url
}
