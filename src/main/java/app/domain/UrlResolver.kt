/*
 * Suspending resolution of a URL into an untyped result.
 */
package app.domain

interface UrlResolver {
    suspend fun resolve(url: String): Any
}
