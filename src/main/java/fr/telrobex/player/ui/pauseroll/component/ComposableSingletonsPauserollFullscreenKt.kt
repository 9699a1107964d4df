/*
 * Keeps three fixed composable lambdas, each rendering PauserollFullscreen with a no-op
 * interaction handler and its own argument set.
 */
package fr.telrobex.player.ui.pauseroll.component

import androidx.compose.runtime.Composable

// Preview contents for PauserollFullscreen
internal object ComposableSingletonsPauserollFullscreenKt {
  val `lambda-1`: @Composable () -> Unit = { PauserollFullscreen(fm = true, onInteraction = {}) }


  val `lambda-2`: @Composable () -> Unit = { PauserollFullscreen(fm = false, onInteraction = {}) }


  /**
   * Same as lambda-2, but with enableTalkBack switched off.
   */
  val `lambda-3`: @Composable () -> Unit = { PauserollFullscreen(fm = false, enableTalkBack = false, onInteraction = {}) }
}
