// Stand-in for Airship's com.urbanairship.push.PushMessage (urbanairship-core): not served by the registry.
package com.urbanairship.push

/** A received push: its payload, read by key. */
class PushMessage(private val data: Map<String, String>) {
    fun getAlert(): String? = data[EXTRA_ALERT]
    fun getTitle(): String? = data[EXTRA_TITLE]
    fun getExtra(key: String): String? = data[key]
    fun getExtra(key: String, defaultValue: String): String = data[key] ?: defaultValue

    companion object {
        const val EXTRA_ALERT = "com.urbanairship.push.ALERT"
        const val EXTRA_TITLE = "com.urbanairship.title"
    }
}
