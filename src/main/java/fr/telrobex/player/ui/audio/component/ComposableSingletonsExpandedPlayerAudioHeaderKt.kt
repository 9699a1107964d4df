/*
 * Keeps one reusable composable lambda that renders ExpandedPlayerAudioHeader full width on the
 * tertiary player background, with empty close and casting handlers, so triggering either one does
 * nothing.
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

internal object `ComposableSingletons$ExpandedPlayerAudioHeaderKt` {
  @JvmField
  internal var lambda1: Function2<Composer, Int, Any?> = composableLambdaInstance(445140958, false) {
      it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(445140958, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$ExpandedPlayerAudioHeaderKt.lambda-1.<anonymous> (ExpandedPlayerAudioHeader.kt:67)")
      }
      ExpandedPlayerAudioHeader(modifier = Modifier.fillMaxWidth().background(PlayerColors.Background.tertiary),
          onClose = {}, onCasting = {}, composer = it, changed = 438, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Reached when the caller's change flags allow skipping and the composer is skipping. The
      // group's previous output is kept instead of calling the header again.
      it.skipToGroupEnd()
    }
  }
}
