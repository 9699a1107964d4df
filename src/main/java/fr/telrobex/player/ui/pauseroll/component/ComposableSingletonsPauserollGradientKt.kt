/*
 * Holds one composable lambda that draws PauserollGradient with bands a quarter of the screen
 * height, in the tertiary background colour.
 */
package fr.telrobex.player.ui.pauseroll.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import fr.telrobex.player.ui.theme.PlayerColors

// Preview content for PauserollGradient
internal object ComposableSingletonsPauserollGradientKt {
  /**
   * For example, an 800 dp tall screen gives 200 dp bands.
   */
  val `lambda-1`: @Composable () -> Unit = { PauserollGradient(gradientHeight = LocalConfiguration.current.screenHeightDp.dp.times(other = 0.25f), darkColor = PlayerColors.Background.tertiary) }
}
