/*
 * Builds Retrofit clients for the API flavours. Each one gets an OkHttp client that logs, reports
 * request outcomes to an optional watcher and caches responses on disk. createRetrofit ties the
 * pieces together: it resolves the base URL, where baseUrlOverride beats the flavour's own, then
 * attaches the client from createHttpClient and the JSON converter from createConverterFactory.
 * ContentResponse is decoded polymorphically, with ContentSerializerProvider choosing the concrete
 * serializer while reading.
 */
package api.impl

import api.ftv.ApiFlavour
import api.ftv.ApiWatcher

import fr.telrobex.ftvapi.model.ContentResponse

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object ApiClientFactory {

  /**
   * Base URL that replaces both flavours' own when set (e.g. the local content stand-in); read from
   * the system property `kids.api.baseUrl` unless set here.
   */
  @JvmStatic var baseUrlOverride: String? = baseUrlSetting()

  /** The setting `kids.api.baseUrl` as it stands now (null when unset); with [path] joined after it. */
  @JvmStatic fun baseUrlSetting(path: String? = null): String? =
      System.getProperty("kids.api.baseUrl")?.let { if (path == null) it else it.trimEnd('/') + path }

  /**
   * Each call builds a new OkHttpClient and a new Cache on the given directory.
   */
  fun createRetrofit(
      apiFlavour: ApiFlavour,
      cacheDirectory: File,
      shouldLog: Boolean,
      apiWatcher: ApiWatcher?
  ): Retrofit =
      Retrofit.Builder()
          .baseUrl(apiFlavour.baseUrlFor())
          .client(createHttpClient(apiWatcher, cacheDirectory, shouldLog))
          .addConverterFactory(createConverterFactory())
          .build()

  /**
   * This is a getter, so every access builds a new Json configuration; createConverterFactory
   * reads it once per call.
   */
  private val json: Json
    get() = Json {
      serializersModule = SerializersModule {
        // No subclasses are registered, so every discriminator value is routed to
        // defaultDeserializer. A missing discriminator arrives as null, which makes decoding fail.
        polymorphic(ContentResponse::class) {
          // Resolves the concrete response serializer from the content type
          defaultDeserializer { type -> type?.let { ContentSerializerProvider.serializerFor(it) } }
        }
      }
      // Reading is tolerant: unknown keys are skipped and lenient syntax is accepted. Nulls or
      // unknown enum values fall back to a property's default where it has one.
      ignoreUnknownKeys = true
      isLenient = true
      coerceInputValues = true
    }

  private fun createConverterFactory(): Converter.Factory {
    val contentType = requireNotNull("application/json".toMediaTypeOrNull())
    return json.asConverterFactory(contentType)
  }

  /**
   * Application interceptors run in the order they are added, so logging wraps the watcher, and
   * both also see responses served from the cache.
   */
  private fun createHttpClient(
      apiWatcher: ApiWatcher?,
      cacheDirectory: File,
      shouldLog: Boolean
  ): OkHttpClient =
      OkHttpClient.Builder()
          .readTimeout(60L, TimeUnit.SECONDS)
          .addInterceptor(createLoggingInterceptor(shouldLog))
          .addInterceptor(apiWatcher.asInterceptor())
          .cache(createCache(cacheDirectory))
          .build()

  /**
   * The size limit is 20 × 1024 × 1024 = 20,971,520 bytes.
   */
  private fun createCache(cacheDirectory: File): Cache = Cache(cacheDirectory, 20L * 1024 * 1024)

  private fun createLoggingInterceptor(shouldLog: Boolean): HttpLoggingInterceptor =
      HttpLoggingInterceptor()
          .apply { level = if (shouldLog) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE }

  /**
   * Reads baseUrlOverride on every call, so the override applies to both flavours and a later
   * change affects only clients built afterwards.
   */
  private fun ApiFlavour.baseUrlFor() =
      baseUrlOverride ?: when (this) {
        ApiFlavour.Production -> "https://api.production.example"
        ApiFlavour.PreProduction -> "https://api.preproduction.example"
      }

  /**
   * Rethrows after onError so the failure still reaches the caller. onSuccess fires for any
   * response received, including HTTP error codes, because only exceptions count as errors.
   */
  private fun ApiWatcher?.asInterceptor() =
      Interceptor { chain ->
        try {
          val response = chain.proceed(chain.request())
          this?.onSuccess()
          response
        } catch (e: Exception) {
          this?.onError(e)
          throw e
        }
      }
}
