/*
 * Both calls suspend, so reads and writes run inside a coroutine.
 */
package app.storage3

/**
 * One value of type T kept in a file.
 */
interface SerializedStore<T> {
    suspend fun readValue(): T

    suspend fun writeValue(value: T)
}
