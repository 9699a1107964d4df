package fr.telrobex.player.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Stores enabled AB Tests and the last request time in shared preferences
 */
@InternalApi
internal object ABTestPrefsUtils {

    private const val PREFS_NAME_AB_TEST: String = "fr.telrobex.player.abtest"
    private const val KEY_ENABLED_LIST: String = "enabled_list"
    private const val KEY_LAST_REQUEST_TIME: String = "last_request_time"

    /**
     * Saves the given [enabledABTest] into preferences storage.
     */
    @SuppressLint("ApplySharedPref")
    fun saveEnabledABTest(context: Context, enabledABTest: Set<String>) {
        val prefs = getPref(context)
        // edit {} applies asynchronously by default, so reads right after see the new set in
        // memory while the disk write may still be pending.
        prefs.edit {
            this.putStringSet(KEY_ENABLED_LIST, enabledABTest)
        }
    }

    /**
     * Saves the given [requestTime] into preferences storage.
     */
    @SuppressLint("ApplySharedPref")
    fun saveRequestTime(
        context: Context,
        requestTime: Long
    ) {
        val prefs = getPref(context)
        prefs.edit {
            this.putLong(KEY_LAST_REQUEST_TIME, requestTime)
        }
    }

    private fun getPref(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME_AB_TEST, Context.MODE_PRIVATE)

    /**
     * Returns enabled player AB Test features
     * @return List of enabled ab test
     */
    fun getEnabledABTest(context: Context): Set<String>? {
        // Gives an empty set when nothing was saved; the set preferences hand back should be
        // copied before it is changed.
        return getPref(context).getStringSet(KEY_ENABLED_LIST, emptySet())
    }

    /**
     * Returns request time player AB Test features
     * @return request time
     */
    fun getLastRequestTime(context: Context): Long {
        // 0 means no request time was ever saved.
        return getPref(context).getLong(KEY_LAST_REQUEST_TIME, 0L)
    }
}
