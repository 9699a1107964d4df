/*
 * Declares the final build step that takes a manifest URL and yields T.
 */
package io.dravoza.lumen.delivery.client.core

import android.content.pm.PackageManager
import org.json.JSONException

interface LumenPipeFinisher<T> {
    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    fun build(manifestUrl: String) : T
}
