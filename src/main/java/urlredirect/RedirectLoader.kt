/*
 * Resolves a final URL by following redirects itself: each request has automatic redirects turned
 * off. The response handler reads result.url from a JSON body. If that differs from the requested
 * URL, it calls load again for the new one. Otherwise it settles the URL, preferring a Location
 * header, stores the body, and notifies listeners. A failed request notifies listeners with the
 * URL being tried.
 */
package urlredirect

import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject
import of.Logger
import sf.HttpRequest

open class RedirectLoader(private val manifestHeaders: Map<String, String>?) : BaseLoader(manifestHeaders) {

    override fun load(url: String, token: String?, response: String?) {
        val request = createRequest(url)
        manifestHeaders?.let {
            request.addHeaders(it)
        }
        // With zero redirects allowed, redirect handling happens in onResponse.
        request.setMaxRedirects(0)
        request.setResponseHandler { connection, response, requests, auth ->
            onResponse(url, connection, response, requests, auth)
        }
        request.setCallback(object : HttpRequest.Callback {
            override fun onFailure(connection: HttpURLConnection?) {
                notifyListeners()
            }
            override fun onFinished() { }
        })
        // Set before sending so the failure callback reports the URL that was being tried.
        this.url = url
        request.send()
    }

    private fun onResponse(
        requestUrl: String?,
        connection: HttpURLConnection,
        body: String,
        requests: Map<*, *>,
        auth: Map<*, *>)
    {
        var url = requestUrl
        // Falls back to the connection's URL when the body carries no redirect target
        var assetUrl = connection.url.toString()
        try {
            val jsonObject = JSONObject(body)
            val json = jsonObject.getJSONObject("result")
            assetUrl = json.getString("url")
        } catch (e: JSONException) {
            Logger.log("Response isn't a JSON object")
        } finally {
            // Example: a request to a whose body is {"result":{"url":"b"}} loads b. When b's body
            // names b again, the else branch finishes.
            if (url != null && assetUrl != url) {
                // Calls load with the default token and contents, so the manifest headers are
                // added again for the new URL.
                load(assetUrl)
            } else {
                // Only the first Location value is used; if there is none, url stays the requested
                // URL.
                val responseLoc = connection.headerFields["Location"]
                if (responseLoc != null) {
                    val locUrl = responseLoc[0]
                    if (locUrl != null) {
                        url = locUrl
                    }
                }
                this.url = url
                response = body
                notifyListeners()
            }
        }
    }

    /**
     * Open so a subclass can build a different HttpRequest for a host.
     */
    open fun createRequest(host: String): HttpRequest = HttpRequest(host, null)
}
