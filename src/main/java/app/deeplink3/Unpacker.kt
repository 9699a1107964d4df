/*
 * Turns a link string into its target, suspending while it works, and may return null.
 */
package app.deeplink3

interface Unpacker {
    suspend fun unpackDynamicLink(uri: String): String?
}
