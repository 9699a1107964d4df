/*
 * Opens a URL in a Custom Tab tinted with the player toolbar color. If building or launching the
 * tab throws, it falls back to a plain ACTION_VIEW intent.
 */
package fr.telrobex.player.util

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

import fr.telrobex.player.R

import androidx.browser.customtabs.CustomTabsIntent

@InternalApi
internal object IntentUtil {
    fun openUrl(context: Context, url: String) {
        try {
            // Custom tab with the player toolbar color
            val builder = CustomTabsIntent.Builder()
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.ftv_player_custom_tabs_toolbar))
            builder.build()
                .apply {
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    launchUrl(context, Uri.parse(url))
                }
        } catch (e: Exception) {
            // The fallback adds FLAG_ACTIVITY_NEW_TASK so it can start from a non-Activity
            // Context. Its own exceptions are not caught.
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                .also(context::startActivity)
        }
    }
}
