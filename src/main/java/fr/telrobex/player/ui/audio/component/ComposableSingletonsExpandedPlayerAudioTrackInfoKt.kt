/*
 * Keeps four reusable composable lambdas that each render ExpandedPlayerAudioTrackInfo full width
 * on the tertiary player background with fixed texts. They differ only in their text arguments:
 * ordinary titles, very long titles built from a repeated accented word, an empty program title,
 * and an empty publication date. Each one follows the same pattern of optional tracing around the
 * call, plus a skip path used when the composer reports nothing to redo.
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

internal object `ComposableSingletons$ExpandedPlayerAudioTrackInfoKt` {
  /**
   * The ordinary case, with short program and track titles and a publication date; the other three
   * lambdas change these arguments.
   */
  @JvmField
  internal var lambda1: Function2<Composer, Int, Any?> = composableLambdaInstance(-372126784, false)
      { it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      // Tracing is opt-in: traceEventStart and traceEventEnd run only while a trace is being
      // recorded. Both are guarded by the same check, so starts and ends stay paired.
      if (isTraceInProgress()) {
        traceEventStart(-372126784, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$ExpandedPlayerAudioTrackInfoKt.lambda-1.<anonymous> (ExpandedPlayerAudioTrackInfo.kt:69)")
      }
      ExpandedPlayerAudioTrackInfo(modifier = Modifier.fillMaxWidth().background(PlayerColors.Background.tertiary),
          programTitle = "Program Title", trackTitle = "Track Title", publicationDate =
          "11 décembre 2023", composer = it, changed = 3510, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  }

  /**
   * Both titles are long runs of one repeated word, with a unicode escape for its accented letter.
   * This gives titles of over one hundred characters each, while the publication date stays the
   * same as in the first lambda.
   */
  @JvmField
  internal var lambda2: Function2<Composer, Int, Any?> = composableLambdaInstance(330127452, false)
      { it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(330127452, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$ExpandedPlayerAudioTrackInfoKt.lambda-2.<anonymous> (ExpandedPlayerAudioTrackInfo.kt:84)")
      }
      ExpandedPlayerAudioTrackInfo(modifier = Modifier.fillMaxWidth().background(PlayerColors.Background.tertiary),
          programTitle = "Tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s long program title",
          trackTitle = "Tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s tr\u00e8s long track title",
          publicationDate = "11 décembre 2023", composer = it, changed = 3510, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  }

  /**
   * Uses the same texts as the first lambda except that the program title is an empty string.
   */
  @JvmField
  internal var lambda3: Function2<Composer, Int, Any?> = composableLambdaInstance(-2042303086, false)
      { it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-2042303086, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$ExpandedPlayerAudioTrackInfoKt.lambda-3.<anonymous> (ExpandedPlayerAudioTrackInfo.kt:99)")
      }
      ExpandedPlayerAudioTrackInfo(modifier = Modifier.fillMaxWidth().background(PlayerColors.Background.tertiary),
          programTitle = "", trackTitle = "Track Title", publicationDate = "11 décembre 2023",
          composer = it, changed = 3510, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  }

  /**
   * Uses the same texts as the first lambda except that the publication date is an empty string.
   */
  @JvmField
  internal var lambda4: Function2<Composer, Int, Any?> = composableLambdaInstance(1617426996,
      false) { it: Composer, it_changed: Int ->
    if (it_changed and 0b1011 != 0b0010 || !it.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(1617426996, it_changed, -1,
            "fr.telrobex.player.ui.audio.component.ComposableSingletons\$ExpandedPlayerAudioTrackInfoKt.lambda-4.<anonymous> (ExpandedPlayerAudioTrackInfo.kt:114)")
      }
      ExpandedPlayerAudioTrackInfo(modifier = Modifier.fillMaxWidth().background(PlayerColors.Background.tertiary),
          programTitle = "Program Title", trackTitle = "Track Title", publicationDate = "",
          composer = it, changed = 3510, default = 0)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Skip path: when the change flags mark the call as skippable and the composer is skipping,
      // skipToGroupEnd leaves the group's earlier output in place.
      it.skipToGroupEnd()
    }
  }
}
