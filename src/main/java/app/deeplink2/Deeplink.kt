/*
 * Models a parsed link as one of two kinds, each carrying its path and full uri.
 */
package app.deeplink2

sealed interface Deeplink {
    val path: String
    val uri: String

    data class OkooDeeplink(
        override val path: String,
        override val uri: String
    ) : Deeplink

    data class HttpDeeplink(
        override val path: String,
        override val uri: String
    ) : Deeplink
}
