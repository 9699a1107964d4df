/*
 * Global mutable hooks whose defaults are an empty Intent and a no-op.
 */
package cast.support

import android.app.Activity
import android.content.Intent

object CastSettings {

    var intentFactory: (Activity) -> Intent = { Intent() }

    var onSessionAction: () -> Unit = {}

}
