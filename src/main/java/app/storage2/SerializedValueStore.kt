/*
 * Stores values of T as JSON strings in Preferences, with an in-memory map in front of them. Reads
 * fill the map lazily and turn any failure into null or a default. Every access to the map is
 * synchronized on the map itself.
 */
package app.storage2

import app.storage3.KeyValueStore
import app.storage3.Preferences
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

internal class SerializedValueStore<T>(
    private val simpleValueStore: Preferences,
    private val serializer: KSerializer<T>,
) : KeyValueStore<T> {
    private val valueCache = mutableMapOf<String, T>()
    private fun loadValue(key: String): T {
        // A missing key throws here. get then returns null, and getOrDefault returns the default.
        check(simpleValueStore.contains(key)) { "" }

        val serializedValue = simpleValueStore.getString(key, "")
        return Json.decodeFromString(serializer, serializedValue)
    }

    private fun getCached(key: String): T =
        synchronized(valueCache) {
            valueCache.getOrPut(key) { loadValue(key) }
        }

    override fun remove(key: String) {
        synchronized(valueCache) {
            // This clears every cached key, not just the removed one, so all later reads reload
            // from the preferences.
            valueCache.clear()
            simpleValueStore.remove(key)
        }
    }

    override fun put(key: String, value: T) {
        synchronized(valueCache) {
            valueCache[key] = value
            // The map and the preferences change inside one lock, so a concurrent getCached cannot
            // load a stale value between the two writes.
            simpleValueStore.putString(key, Json.encodeToString(serializer, value))
        }
    }

    override fun get(key: String): T? {
        // runCatching also catches decoding errors, so a stored string that no longer parses reads
        // as null.
        return runCatching { getCached(key) }
            .getOrNull()
    }

    override fun getOrDefault(key: String, defaultValue: T): T {
        return runCatching { getCached(key) }
            .getOrElse { defaultValue }
    }
}
