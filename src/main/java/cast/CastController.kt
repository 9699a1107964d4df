/*
 * Wraps the cast UI: constructing it stores the intent builder and exit callback in CastSettings,
 * whose state is reached by type name, not per instance. Instances open the controller screen, and
 * the companion wires a media route button through the cast framework.
 */
package cast

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.mediarouter.app.MediaRouteButton
import cast.support.CastSettings
import fr.telrobex.kids.cast.googlecast.internal.CastControllerActivity
import com.google.android.gms.cast.framework.CastButtonFactory

class CastController(
    castIntentBuilder: (Activity) -> Intent,
    onControllerExit: ()-> Unit
) {

    /**
     * Each new instance overwrites the callbacks left by any previous one.
     */
    init {
        CastSettings.intentFactory = castIntentBuilder
        CastSettings.onSessionAction = onControllerExit
    }

    fun openCastController(activity:Activity) {
        CastControllerActivity.open(activity)
    }

    companion object {

        fun attachCastButton(context: Context, mediaRouteButton: MediaRouteButton) {
            CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton)
        }

    }


}
