/*
 * Holds one composable lambda that renders PauserollLabel with no arguments.
 */
package fr.telrobex.player.ui.pauseroll.component

import androidx.compose.runtime.Composable

// Preview content for PauserollLabel
internal object ComposableSingletonsPauserollLabelKt {
  val `lambda-1`: @Composable () -> Unit = { PauserollLabel() }
}
