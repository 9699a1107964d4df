/*
 * Declares a single suspending refresh operation whose behaviour is left to implementations.
 */
package app.domain

interface ConsentRefresher {
    suspend fun refresh()
}
