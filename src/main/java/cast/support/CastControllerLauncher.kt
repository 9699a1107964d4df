/*
 * Opens the cast controller screen for a result, so the calling activity later gets requestCode
 * back in onActivityResult.
 */
package cast.support

import android.app.Activity
import android.content.Intent
import fr.telrobex.kids.cast.googlecast.internal.CastControllerActivity

private fun launchActivity(activity: Activity, requestCode: Int) =
    activity.startActivityForResult(Intent(activity, CastControllerActivity::class.java), requestCode)

fun launchCastController(activity: Activity, requestCode: Int) =
    launchActivity(activity, requestCode)
