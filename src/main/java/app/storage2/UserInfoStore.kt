/*
 * Backs the Preferences key-value interface with a private SharedPreferences file named user_info.
 * Each put or remove runs in its own edit block, so every key is saved separately. Getters read
 * straight from the preferences and return the caller's default when the key is absent.
 */
package app.storage2

import android.content.Context
import androidx.core.content.edit
import app.storage3.Preferences

class UserInfoStore(context: Context) : Preferences {
    companion object

    private  val preferences = context
        .getSharedPreferences("user_info", Context.MODE_PRIVATE)

    override fun putString(key: String, value: String) {
        preferences.edit {
            putString(key, value)
        }
    }

    override fun remove(key: String) {
        preferences.edit {
            remove(key)
        }
    }

    override fun putBoolean(key: String, value: Boolean) {
        preferences.edit {
            putBoolean(key, value)
        }
    }

    override fun putInt(key: String, value: Int) {
        preferences.edit {
            putInt(key, value)
        }
    }

    override fun getBoolean(key: String, defaultValue: Boolean)
            = preferences.getBoolean(key,defaultValue)

    override fun getInt(key: String, defaultValue: Int)
            = preferences.getInt(key,defaultValue)

    /**
     * SharedPreferences types this result as nullable, so the elvis keeps the returned String
     * non-null.
     */
    override fun getString(key: String, defaultValue: String)
            = preferences.getString(key,defaultValue) ?: defaultValue

    override fun contains(key: String)
    = preferences.contains(key)

}
