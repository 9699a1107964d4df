// Stand-in for the Didomi SDK's io.didomi.sdk.Log: not served by the registry. Writes to android.util.Log.
package io.didomi.sdk

object Log {
    private const val TAG = "Didomi"
    @JvmStatic @JvmOverloads fun d(message: String, t: Throwable? = null) { android.util.Log.d(TAG, message, t) }
    @JvmStatic @JvmOverloads fun i(message: String, t: Throwable? = null) { android.util.Log.i(TAG, message, t) }
    @JvmStatic @JvmOverloads fun w(message: String, t: Throwable? = null) { android.util.Log.w(TAG, message, t) }
    @JvmStatic @JvmOverloads fun e(message: String, t: Throwable? = null) { android.util.Log.e(TAG, message, t) }
    @JvmStatic @JvmOverloads fun v(message: String, t: Throwable? = null) { android.util.Log.v(TAG, message, t) }
}
