/*
 * Holds four stored composable lambdas, each rendering Pauseroll with an empty string, six no-op
 * callbacks and its own mix of four boolean flags. Each is built once, as a val of this object, by
 * composableLambdaInstance under a fixed key, so every composition reuses the same instance.
 * Inside, the body either renders, wrapped in optional trace events, or skips to its group end.
 */
package fr.telrobex.player.ui.pauseroll

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal object `ComposableSingletons$PauserollKt` {
    internal val lambda_1: (Composer, Int) -> Any? = composableLambdaInstance(-1274932015, false, { composer: Composer, changed: Int ->
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // The trace key equals the key given to composableLambdaInstance above, so trace
                // events match this lambda.
                traceEventStart(-1274932015, changed, -1, "fr.telrobex.player.ui.pauseroll.ComposableSingletons\$PauserollKt.lambda-1.<anonymous> (Pauseroll.kt:300)")
            }
            // The flags here are false, true, false, true; each lambda below changes one flag from
            // its predecessor.
            Pauseroll("", false, true, false, true, { }, { }, { }, { }, { }, { }, composer, 920350134, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the previously composed output for this group.
            composer.skipToGroupEnd()
        }
    })
    internal val lambda_2: (Composer, Int) -> Any? = composableLambdaInstance(1309057587, false, { composer: Composer, changed: Int ->
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1309057587, changed, -1, "fr.telrobex.player.ui.pauseroll.ComposableSingletons\$PauserollKt.lambda-2.<anonymous> (Pauseroll.kt:322)")
            }
            // Differs from lambda_1 only in the first flag, now true.
            Pauseroll("", true, true, false, true, { }, { }, { }, { }, { }, { }, composer, 920350134, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    })
    internal val lambda_3: (Composer, Int) -> Any? = composableLambdaInstance(2104451941, false, { composer: Composer, changed: Int ->
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(2104451941, changed, -1, "fr.telrobex.player.ui.pauseroll.ComposableSingletons\$PauserollKt.lambda-3.<anonymous> (Pauseroll.kt:344)")
            }
            // Differs from lambda_2 only in the third flag, now true.
            Pauseroll("", true, true, true, true, { }, { }, { }, { }, { }, { }, composer, 920350134, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    })
    internal val lambda_4: (Composer, Int) -> Any? = composableLambdaInstance(-1927476886, false, { composer: Composer, changed: Int ->
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1927476886, changed, -1, "fr.telrobex.player.ui.pauseroll.ComposableSingletons\$PauserollKt.lambda-4.<anonymous> (Pauseroll.kt:366)")
            }
            // Differs from lambda_3 only in the fourth flag, now false.
            Pauseroll("", true, true, true, false, { }, { }, { }, { }, { }, { }, composer, 920350134, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    })
}
