/*
 * Reads the host app's versionName from the package manager.
 */
package fr.telrobex.player.util

import android.content.Context
import android.content.pm.PackageManager

@InternalApi
object VersionUtil {
    /** versionName of the host app, empty when the package manager does not know it. */
    fun getApplicationVersionName(context: Context): String = try {
        // Flag 0 asks for no extra package data; a null versionName gives "", like an unknown
        // package.
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
