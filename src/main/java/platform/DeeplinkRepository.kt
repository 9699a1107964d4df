/*
 * Turns an app path into a shareable Firebase Dynamic Link. resolve first asks the Firebase
 * service for a short link and waits at most 1500 ms. If that fails or times out, it returns the
 * long link instead, which is assembled locally from the same builder settings.
 */
package platform

import android.net.Uri
import app.domain.DeeplinkResolver
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

class DeeplinkRepository : DeeplinkResolver {

    /**
     * The target URI is the redirect host followed by the path, so path show/42 ends in /show/42;
     * both link builders share this setup.
     */
    private fun configureDynamicLink(dynamicLink: DynamicLink.Builder, pathLink: String) {
        dynamicLink.apply {
            setLink(Uri.parse("https://$URI_REDIRECTION/$pathLink"))
            setDomainUriPrefix("https://$URI_DYNAMIC_LINK")
            androidParameters(ANDROID_PACKAGE_NAME) { }
            iosParameters(IOS_BUNDLE_ID) {
                setAppStoreId(APP_STORE_ID)
            }
        }
    }

    private fun createLongDynamicLink(deeplinkPath: String): String {
        val dynamicLinkBuilder = Firebase.dynamicLinks
        val dynamicLink = dynamicLinkBuilder.dynamicLink {
            configureDynamicLink(this, deeplinkPath)
        }
        val dynamicLinkUri = dynamicLink.uri
        return dynamicLinkUri.toString()
    }

    private suspend fun createShortDynamicLink(deeplinkPath: String): String {
        val dynamicLinkBuilder = Firebase.dynamicLinks
        val shortLinkAsTask = dynamicLinkBuilder.shortLinkAsync {
            configureDynamicLink(this, deeplinkPath)
        }
        // Suspends until the Firebase task finishes; a failed task throws here, and resolve
        // catches it.
        val dynamicLink = shortLinkAsTask.await()
        return dynamicLink.shortLink.toString()
    }

    override suspend fun resolve(deeplinkPath: String): String {
        // runCatching also catches the timeout exception from withTimeout. The getOrDefault
        // argument is evaluated eagerly, so the long link is built on every call, even when the
        // short link succeeds.
        return runCatching {
            withTimeout(1500) {
                createShortDynamicLink(deeplinkPath)
            }
        }.getOrDefault(createLongDynamicLink(deeplinkPath))
    }

    companion object {
        private const val URI_REDIRECTION = "kidsapp.example"
        private const val URI_DYNAMIC_LINK = "link.kidsapp.example"
        private const val ANDROID_PACKAGE_NAME = "com.example.kidsapp"
        private const val IOS_BUNDLE_ID = "com.example.apps.kidsapp"
        private const val APP_STORE_ID = "YOUR_APP_STORE_ID"
    }

}
