/*
 * Keeps two reusable composable lambdas that render PlayerAudioImage with the same imageUrl
 * argument at two sizes, 400 dp and 60 dp. Unlike the other player component lambdas, neither one
 * applies a background or full-width modifier. Each is built once and reused, using the same
 * tracing and skip pattern.
 */
package fr.telrobex.player.ui.audio.component

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$PlayerAudioImageKt` {
  @JvmField
  internal var lambda1: Function2<Composer, Int, Any?> = composableLambdaInstance(656089721, false) {
      it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(656089721, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$PlayerAudioImageKt.lambda-1.<anonymous> (PlayerAudioImage.kt:51)")
      }
      // Modifier.size sets both width and height, so this call asks for a 400 by 400 dp box.
      PlayerAudioImage(modifier = Modifier.size(400.dp), imageUrl = "imageUrl", composer = it,
          changed = 54, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Keeps the earlier output of this group when no input has changed and the composer is
      // skipping.
      it.skipToGroupEnd()
    }
  }

  @JvmField
  internal var lambda2: Function2<Composer, Int, Any?> = composableLambdaInstance(-1712069175,
      false) { it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1712069175, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$PlayerAudioImageKt.lambda-2.<anonymous> (PlayerAudioImage.kt:62)")
      }
      // Makes the same call with a 60 by 60 dp box, which is the only difference between the two
      // lambdas.
      PlayerAudioImage(modifier = Modifier.size(60.dp), imageUrl = "imageUrl", composer = it,
          changed = 54, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  }
}
