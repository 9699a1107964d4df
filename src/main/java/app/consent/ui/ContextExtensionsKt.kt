/*
 * Context helpers. The resource-id lookup and the asset reader log failures through the SDK logger
 * and return fallback values instead of throwing. Two properties read the global animator duration
 * scale and the accessibility service.
 */
package app.consent.ui

import android.content.Context
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import io.didomi.sdk.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

internal fun Context.getResourceId(name: String, type: String): Int {
    return try {
        // Android's getIdentifier returns 0 when no resource matches; -1 only comes from the
        // exception path.
        this.resources.getIdentifier(name, type, packageName)
    } catch (e: Exception) {
        Log.e("Can't get '$name' as '$type' from resources", e)
        -1
    }
}

/**
 * Return text from an asset file.
 */
internal fun Context.readAssetText(path: String): String {
    return try {
        // The asset is decoded as UTF-8, and use closes the reader even if readText throws.
        val reader = BufferedReader(InputStreamReader(assets.open(path), Charsets.UTF_8))
        @Suppress("BlockingMethodInNonBlockingContext")
        reader.use { it.readText() }
    } catch (ex: IOException) {
        // A missing or unreadable asset yields an empty string, the same result as an empty file.
        Log.e("Can't open '$path' from assets", ex)
        ""
    }
}

/**
 * Gets the status of animator duration scaling.
 */
internal val Context.animatorDurationScale: Float
    get() {
        // Falls back to 1f when the setting is absent.
        return Settings.Global.getFloat(
            contentResolver,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            1f
        )
    }

internal val Context.accessibilityManager: AccessibilityManager
    get() = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
