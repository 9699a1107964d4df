/*
 * Reads the client key from the application's manifest meta-data through PackageManager.
 */
package io.dravoza.lumen.delivery.client.core.internal.utils

import android.content.Context
import android.content.pm.PackageManager
import io.dravoza.lumen.delivery.client.core.BuildConfig

/**
 * Finds the delivery client key the application declares in its manifest meta-data.
 */
internal object LumenDeliveryClientLookup {

    /**
     * Returns the value of the meta-data named by BuildConfig.LUMEN_DELIVERY_CLIENT_KEY_METADATA_NAME
     * on the application, or an empty string when it is absent; an empty key is refused when a
     * client is built.
     */
    fun implicitDeliveryClientKey(context: Context): String {
        // Throws NameNotFoundException if the package is unknown. A missing bundle, a missing key
        // or a non-string value all end as an empty string.
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return appInfo.metaData?.getString(BuildConfig.LUMEN_DELIVERY_CLIENT_KEY_METADATA_NAME) ?: ""
    }
}
