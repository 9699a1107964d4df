/*
 * Registers itself for locale-change broadcasts as soon as it is constructed. On each broadcast it
 * passes the new default language code to the SDK instance.
 */
package app.consent.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.didomi.sdk.Didomi
import io.didomi.sdk.Log
import java.util.Locale

internal class LocaleChangeReceiver constructor(context: Context) : BroadcastReceiver() {
    init {
        context.registerReceiver(this, IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_LOCALE_CHANGED) {
            return
        }
        val newLang = Locale.getDefault().language

        // Any exception from getting the instance or switching the language is logged instead of
        // being thrown out of onReceive.
        try {
            val didomi = Didomi.getInstance()
            didomi.updateSelectedLanguage(newLang)
        } catch (e: Exception) {
            Log.e("Unable to change language to $newLang", e)
        }
    }
}
