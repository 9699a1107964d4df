/*
 * Extends the Cast framework's expanded controller to send up navigation to another screen and to
 * run a session action when the screen closes for good; open starts it with no extras.
 */
package fr.telrobex.kids.cast.googlecast.internal

import android.app.Activity
import android.content.Intent
import cast.support.CastSettings
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The full-screen cast controls (play/pause, seek, stop) of the media on the cast device. Up
 * navigation opens the screen that CastSettings names; leaving the controls runs its exit action.
 */
class CastControllerActivity : ExpandedControllerActivity() {

    override fun onSupportNavigateUp(): Boolean {
        startActivity(CastSettings.intentFactory(this))
        // Finished so the controller screen does not stay under the screen just opened.
        finish()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false during a configuration change, so the exit action runs only when
        // the screen really closes.
        if (isFinishing) CastSettings.onSessionAction()
    }

    companion object {
        fun open(activity: Activity) {
            activity.startActivity(Intent(activity, CastControllerActivity::class.java))
        }
    }
}
