/*
 * Holds one shared, empty row-content lambda, giving callers a toolbar slot that draws nothing.
 */
package app.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsOkooToolBar {
  val okooToolBarLambda: @Composable RowScope.() -> Unit = {
  }

  fun getLambda(): @Composable RowScope.() -> Unit = okooToolBarLambda
}
