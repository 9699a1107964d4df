/*
 * Removes those of the given keys that are present in the preferences, using one editor and an
 * asynchronous apply. When none are present, no editor is opened.
 */
package app.consent.ui

import android.content.SharedPreferences

object PreferencesCleaner {
    fun removeExistingKeys(sharedPreferences: SharedPreferences, keysToRemove: Array<String>) {
        val keysToDelete = mutableListOf<String>()
        for (key in keysToRemove) {
            if (sharedPreferences.contains(key)) {
                keysToDelete.add(key)
            }
        }
        if (keysToDelete.isNotEmpty()) {
            val editor = sharedPreferences.edit()
            for (key in keysToDelete) {
                editor.remove(key)
            }
            editor.apply()
        }
    }
}
