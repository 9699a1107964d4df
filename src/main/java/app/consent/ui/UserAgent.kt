/*
 * Builds the user agent at construction as name/version followed by the system http.agent
 * property.
 */
package app.consent.ui

import io.didomi.sdk.Log

open class UserAgent(
){
    open lateinit var userAgent: String

    init{
        buildUserAgent("Didomi SDK", "1.72.1")
    }

    fun buildUserAgent(name: String, version: String) {
        // Blank input logs an error and leaves userAgent unchanged.
        if (name.isBlank() || version.isBlank()) {
            Log.e("Invalid arguments: name='$name' version='$version")
            return
        }
        userAgent = "$name/$version ${System.getProperty("http.agent")}"
    }
}
