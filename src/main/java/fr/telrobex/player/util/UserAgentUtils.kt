/*
 * Builds a User-Agent value from the app's package name and version plus the device's Android
 * release, model and build id, followed by fixed library tokens.
 */
package fr.telrobex.player.util

import android.content.Context
import android.os.Build

@InternalApi
object UserAgentUtils {

    const val USER_AGENT = "User-Agent"

    @JvmStatic
    fun getUserAgent(context: Context?): String {
        var applicationName: String
        var versionName: String
        // Any failure, including a null context thrown by !!, falls back to version "?" and the
        // default package name.
        try {
            applicationName = context!!.packageName
            versionName = context.packageManager.getPackageInfo(applicationName, 0).versionName ?: "?"
        } catch (e: Exception) {
            versionName = "?"
            applicationName = "fr.telrobex.player"
        }

        var ua = "$applicationName/$versionName"
        ua += " (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL} Build/${Build.ID})"
        ua += " ExoPlayerLib/2.18.1"
        ua += " FtvPlayerLib/6.24.1"
        return ua
    }
}
