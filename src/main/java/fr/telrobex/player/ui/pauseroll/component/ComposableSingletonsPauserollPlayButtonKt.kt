/*
 * Holds one composable lambda that renders PauserollPlayButton with a click handler that does
 * nothing.
 */
package fr.telrobex.player.ui.pauseroll.component

import androidx.compose.runtime.Composable

// Preview content for PauserollPlayButton
internal object ComposableSingletonsPauserollPlayButtonKt {
  val `lambda-1`: @Composable () -> Unit = { PauserollPlayButton(onClick = {}) }
}
