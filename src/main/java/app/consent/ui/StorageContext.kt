/*
 * Wraps a Context to provide the app's default SharedPreferences and a LocaleChangeReceiver. Each
 * createStorage call builds a new receiver, and everything is open so subclasses can substitute
 * both.
 */
package app.consent.ui

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

/**
 * A factory class needed to enable dependency management
 */
internal open class StorageContext(open val context: Context) {

    open fun getSharedPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    open fun createStorage(): LocaleChangeReceiver {
        return LocaleChangeReceiver(context)
    }
}
