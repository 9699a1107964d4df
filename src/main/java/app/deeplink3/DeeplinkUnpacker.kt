/*
 * Resolves a deeplink by wrapping a Firebase dynamic-link resolver in TryFirebaseDeeplinkUnPacker.
 */
package app.deeplink3

import android.net.Uri
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

private fun createFirebaseUnPacker(): Unpacker =
    object : Unpacker {
        // Suspends until Firebase resolves the link, then returns its string form.
        override suspend fun unpackDynamicLink(uri: String) = Firebase.dynamicLinks
            .getDynamicLink(Uri.parse(uri))
            .await()
            .link
            .toString()
    }

/**
 * A new resolver pair is built on each call. Only prefixed links reach Firebase, others pass
 * through unchanged, and a failure returns null.
 */
suspend fun unpackDeeplink(uri: String): String? {
    val tryUnpacker = TryFirebaseDeeplinkUnPacker(createFirebaseUnPacker())
    return tryUnpacker.unpackDynamicLink(uri)
}
