/*
 * Small helpers on the Android context and the device build.
 */
package fr.telrobex.player.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi

@InternalApi
object ContextUtil {

    /** The activity behind a (possibly wrapped) context, or null. */
    fun getActivity(context: Context?): Activity? {
        // Walks the wrapper chain through baseContext until it finds an Activity. A context that
        // is not a wrapper, including null, ends the walk with null.
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** The display cutout of the activity's window, null without an activity or a cutout. */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getSafeCutout(context: Context?): DisplayCutout? =
        getActivity(context)?.window?.decorView?.rootWindowInsets?.displayCutout

    /** Amazon Fire TV devices (model names start with "AFT"). */
    fun isFireTV(): Boolean =
        Build.MANUFACTURER.equals("Amazon", ignoreCase = true) && (Build.MODEL ?: "").startsWith("AFT")
}
