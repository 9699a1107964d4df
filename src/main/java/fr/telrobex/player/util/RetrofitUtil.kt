/*
 * Builds Retrofit instances backed by an OkHttpClient with millisecond timeouts, an optional disk
 * cache, body logging and a User-Agent header. buildRestAdapter is the public entry point. It
 * assembles the client through the private helpers, then picks a Gson converter according to
 * dateFormat. Each call creates a new client and new interceptors; the cache directory is the only
 * thing shared between them.
 */
package fr.telrobex.player.util

import android.content.Context
import com.google.gson.GsonBuilder
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.util.logger.Log
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

@InternalApi
object RetrofitUtil {

    private val LOG_TAG = RetrofitUtil::class.java.simpleName

    /**
     * Upper bound in bytes of the disk cache, 5 × 1024 × 1024.
     */
    private const val CACHE_SIZE_DEFAULT = 5 * 1024 * 1024 // 5 Mo

    private fun getLoggingInterceptor(): HttpLoggingInterceptor {
        // logEnabled is read when the client is built; with NONE the interceptor is still added
        // but logs nothing.
        return HttpLoggingInterceptor().apply { level = if (FtvPlayerConfiguration.logEnabled) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE }
    }

    private fun getTimeoutedClient(context: Context, connectionTimeout: Int, socketTimeout: Int, cacheEnabled: Boolean, httpLoggingInterceptor: HttpLoggingInterceptor?, userAgentInterceptor: Interceptor?): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // If building the cache fails, the error is logged and the client is built without a
            // cache instead of failing.
            val cache = if (cacheEnabled) {
                try {
                    // The directory name is fixed, so every client built with its cache enabled
                    // uses the same directory.
                    val cacheFile = File(context.cacheDir.absolutePath, "PlayerHttpCache")
                    Cache(cacheFile, CACHE_SIZE_DEFAULT.toLong())
                } catch (e: Exception) {
                    Log.w(LOG_TAG, "Error when configuring cache for okhttp : ", e)
                    null
                }
            } else null
            cache(cache)
            connectTimeout(connectionTimeout.toLong(), TimeUnit.MILLISECONDS)
            readTimeout(socketTimeout.toLong(), TimeUnit.MILLISECONDS)
            // Application interceptors run in the order added, so logging sees each request before
            // the User-Agent header is set.
            httpLoggingInterceptor?.let { addInterceptor(it) }
            userAgentInterceptor?.let { addInterceptor(it) }
        }.build()
    }

    /**
     * Sets the header on every request, replacing any existing User-Agent, and fetches the value
     * again each time.
     */
    private fun getUserAgentInterceptor(context: Context): Interceptor {
        return Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("User-Agent", UserAgentUtils.getUserAgent(context)).build())
        }
    }

    /**
     * JvmOverloads gives Java callers overloads that leave out the trailing defaulted parameters;
     * cacheEnabled defaults to true.
     */
    @JvmOverloads
    fun buildRestAdapter(context: Context, endPoint: String, connectionTimeout: Int, socketTimeout: Int, cacheEnabled: Boolean = true, dateFormat: String? = null): Retrofit {
        val timeoutedClient = getTimeoutedClient(context, connectionTimeout, socketTimeout, cacheEnabled, getLoggingInterceptor(), getUserAgentInterceptor(context))
        // A null or empty dateFormat falls back to Gson's default date handling.
        val gsonConverterFactory = if (!dateFormat.isNullOrEmpty()) {
            GsonConverterFactory.create(GsonBuilder().setDateFormat(dateFormat).create())
        } else {
            GsonConverterFactory.create()
        }
        // Retrofit rejects a base URL whose path does not end in "/".
        return Retrofit.Builder()
                .baseUrl(endPoint)
                .client(timeoutedClient)
                .addConverterFactory(gsonConverterFactory)
                .build()
    }
}
