/*
 * Suspending lookup that turns a deeplink path into a resolved string.
 */
package app.domain

interface DeeplinkResolver {
    suspend fun resolve(deeplinkPath: String): String
}
