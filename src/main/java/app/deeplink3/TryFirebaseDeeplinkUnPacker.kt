package app.deeplink3

/**
 * Wraps another Unpacker; any Throwable, including cancellation, becomes null.
 */
class TryFirebaseDeeplinkUnPacker(
    private val firebaseUnPacker: Unpacker
) : Unpacker {
    // Only links under the dynamic-link prefix are resolved; others pass through unchanged, failures yield null
    override suspend fun unpackDynamicLink(uri: String): String? = runCatching {
        if (uri.startsWith("https://deeplinks.example/")) firebaseUnPacker.unpackDynamicLink(uri) else uri
    }.getOrNull()
}
