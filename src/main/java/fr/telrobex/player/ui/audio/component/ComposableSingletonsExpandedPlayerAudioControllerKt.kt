/*
 * Holds two composable lambdas that each draw ExpandedPlayerAudioController across the full width
 * on the tertiary player background, with click callbacks that do nothing. The two differ only in
 * whether backward navigation is enabled. Each lambda is built once when the object is initialized
 * and is then reused, since it captures no outside state.
 */
package fr.telrobex.player.ui.audio.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import fr.telrobex.player.ui.theme.PlayerColors

internal object `ComposableSingletons$ExpandedPlayerAudioControllerKt` {
  /**
   * Both lambdas work the same way: the body runs when the change flags or the composer show there
   * is work to do, and otherwise skipToGroupEnd keeps the earlier output. Trace start and end sit
   * under the same isTraceInProgress check, so each start is paired with an end.
   */
  @JvmField
  internal var lambda1: Function2<Composer, Int, Any?> = composableLambdaInstance(1344769100,
      false) { it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(1344769100, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$ExpandedPlayerAudioControllerKt.lambda-1.<anonymous> (ExpandedPlayerAudioController.kt:88)")
      }
      ExpandedPlayerAudioController(modifier = Modifier.fillMaxWidth().background(PlayerColors.Background.tertiary),
          hasBackwardNavigation = true, onPlayPauseClick = {}, onPreviousClick = {}, onNextClick =
          {}, composer = it, changed = 28086, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  }

  @JvmField
  internal var lambda2: Function2<Composer, Int, Any?> = composableLambdaInstance(266837563, false)
      { it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(266837563, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$ExpandedPlayerAudioControllerKt.lambda-2.<anonymous> (ExpandedPlayerAudioController.kt:104)")
      }
      // Identical to the call in the first lambda except that hasBackwardNavigation is false.
      ExpandedPlayerAudioController(modifier = Modifier.fillMaxWidth().background(PlayerColors.Background.tertiary),
          hasBackwardNavigation = false, onPlayPauseClick = {}, onPreviousClick = {}, onNextClick =
          {}, composer = it, changed = 28086, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  }
}
