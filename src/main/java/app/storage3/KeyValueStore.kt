/*
 * set forwards to put, so implementers write put once and callers can still use store[key] =
 * value.
 */
package app.storage3

/**
 * Values of type T stored under string keys.
 */
interface KeyValueStore<T> {
    operator fun get(key: String): T?

    fun getOrDefault(key: String, defaultValue: T): T

    fun put(key: String, value: T)

    operator fun set(key: String, value: T) = put(key, value)

    fun remove(key: String)
}
