/*
 * Keeps one shared composable lambda that draws OkooTrack for the slider positions it receives, so
 * every caller reuses the same instance.
 */
package app.ui.component

import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable

internal object ComposableSingletonsOkooSlider {
  val okooSliderLambda: @Composable (SliderPositions) -> Unit = { sliderPositions: SliderPositions ->
    OkooTrack(sliderPositions)
  }

  /**
   * Returns the stored lambda itself, never a new one.
   */
  fun getLambda(): @Composable (SliderPositions) -> Unit = okooSliderLambda
}
