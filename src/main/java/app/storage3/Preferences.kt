/*
 * Pairs a put and a get for String, Boolean and Int. Each get takes a defaultValue and returns a
 * non-null value, and contains and remove take any key.
 */
package app.storage3

/**
 * Simple typed values stored under string keys.
 */
interface Preferences {
    fun putString(key: String, value: String)

    fun putBoolean(key: String, value: Boolean)

    fun putInt(key: String, value: Int)

    fun getString(key: String, defaultValue: String): String

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun getInt(key: String, defaultValue: Int): Int

    fun contains(key: String): Boolean

    fun remove(key: String)
}
