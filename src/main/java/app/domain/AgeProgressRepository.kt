/*
 * Reads an age value synchronously and stores a new one inside a coroutine.
 */
package app.domain

interface AgeProgressRepository {
    fun get(): Int

    suspend fun store(age: Int)
}
