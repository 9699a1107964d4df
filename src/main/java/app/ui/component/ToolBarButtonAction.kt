/*
 * Pairs a toolbar icon resource id and its accessibility text with the callback run on click.
 */
package app.ui.component

data class ToolBarButtonAction(
  val idIcon: Int,
  val contentDescription: String,
  val action: () -> Unit
)
