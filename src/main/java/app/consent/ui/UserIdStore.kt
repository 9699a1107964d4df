/*
 * Keeps one random UUID string in SharedPreferences under "Didomi_User_Id". The first load creates
 * and stores one when none exists, and resetUserId writes a fresh one and updates userId.
 */
package app.consent.ui

import android.content.SharedPreferences
import java.util.UUID

/**
 * A local store for the user ID
 */
open class UserIdStore(
    open val sharedPreferences: SharedPreferences
) {
    open val key = "uuid"

    /**
     * Set during construction, so creating the store may already write a new ID to preferences.
     */
    open var userId: String = loadUserId()

    private fun generateUserId(): String {
        val newUserId = UUID.randomUUID().toString()
        // apply returns before the value reaches disk, so the new ID is returned at once.
        sharedPreferences.edit().putString("Didomi_User_Id", newUserId).apply()
        return newUserId
    }

    open fun resetUserId(): String {
        val newUserId = generateUserId()
        userId = newUserId
        return newUserId
    }

    private fun loadUserId(): String {
        return sharedPreferences.getString("Didomi_User_Id", null) ?: generateUserId()
    }

    companion object
}
