/*
 * Keeps one reusable composable lambda that renders ExpandedPlayerAudioSeekBar full width on the
 * tertiary player background, with fixed timing values and empty scrub handlers.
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

internal object `ComposableSingletons$ExpandedPlayerAudioSeekBarKt` {
  @JvmField
  internal var lambda1: Function2<Composer, Int, Any?> = composableLambdaInstance(-39262528, false) {
      it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-39262528, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$ExpandedPlayerAudioSeekBarKt.lambda-1.<anonymous> (ExpandedPlayerAudioSeekBar.kt:76)")
      }
      // The fixed values agree with each other: 100 ms out of 400 ms is 100 / 400 = 0.25, the same
      // fraction passed as progress. The scrub start and end callbacks do nothing.
      ExpandedPlayerAudioSeekBar(modifier = Modifier.fillMaxWidth().background(PlayerColors.Background.tertiary),
          progress = 0.25f, currentPositionMs = 100, totalDurationMs = 400, onScrubStart = {},
          onScrubEnd = {}, composer = it, changed = 224694, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Skips the group and keeps its previous output when nothing has changed.
      it.skipToGroupEnd()
    }
  }
}
