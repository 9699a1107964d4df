/*
 * Fetches a URL once with automatic redirects turned off and stores the body in response.
 * Listeners are notified only from the failure callback, and load does not set url. shouldLoad
 * allows a load only when no earlier manifest is known.
 */
package urlredirect

import java.net.HttpURLConnection
import sf.HttpRequest

open class SimpleLoader(private val manifestHeaders: Map<String, String>?) : BaseLoader(manifestHeaders) {

    override fun load(url: String, token: String?, response: String?) {
        val request = createRequest(url)
        manifestHeaders?.let {
            request.addHeaders(it)
        }
        request.setMaxRedirects(0)
        request.setResponseHandler { connection, response, requests, auth ->
            onResponse(connection, response, requests, auth)
        }
        request.setCallback(object : HttpRequest.Callback {
            override fun onFailure(connection: HttpURLConnection?) {
                notifyListeners()
            }
            override fun onFinished() { }
        })
        request.send()
    }

    private fun onResponse(
        connection: HttpURLConnection,
        body: String?,
        requests: Map<*, *>,
        auth: Map<*, *>)
    {
        // No listener is notified on success here; the body is only stored.
        response = body
    }

    override fun shouldLoad(lastManifest: String?): Boolean {
        // Example: null gives true; any stored manifest, even an empty string, gives false.
        return lastManifest == null
    }

    open fun createRequest(host: String): HttpRequest {
        return HttpRequest(host, null)
    }
}
