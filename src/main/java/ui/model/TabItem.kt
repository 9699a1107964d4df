/*
 * Pairs a tab title with its action button.
 */
package ui.model

data class TabItem(
    val title: String,
    val action: ActionButton
)
