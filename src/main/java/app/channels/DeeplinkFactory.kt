/*
 * Turns a path into a deeplink string, in either web or app form.
 */
package app.channels

interface DeeplinkFactory {

    fun toWebDeeplink(path: String): String

    fun toAppDeeplink(path: String): String
}
