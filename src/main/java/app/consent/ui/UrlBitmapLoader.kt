/*
 * Loads a bitmap from a URL as a use case on the given dispatcher. execute always returns a
 * successful Result, so a failure shows up only as an ApiResult.failure message inside it.
 */
package app.consent.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.CoroutineDispatcher

/** Use case which takes care of loading a bitmap from an url. */
class UrlBitmapLoader(coroutineDispatcher: CoroutineDispatcher) :
    UseCase<UrlBitmapLoader.Param, ApiResult<Bitmap>>(coroutineDispatcher) {
    data class Param(val url: String)

    override suspend fun execute(param: Param): Result<ApiResult<Bitmap>> = Result.success(load(param))

    private fun load(param: Param): ApiResult<Bitmap> {
        /**
         * A blank url, a stream that fails to open and data that cannot be decoded each yield
         * their own failure message.
         */
        if (param.url.isBlank()) {
            return ApiResult.failure("Url is empty")
        }

        return openUrlStream(param.url)?.let { inputStream ->
            decodeBitmap(inputStream)?.let { bitmap ->
                ApiResult.success(bitmap)
            } ?: ApiResult.failure("Unable to decode ${param.url}")
        } ?: ApiResult.failure("Unable to load ${param.url}")
    }

    fun openUrlStream(url: String): InputStream? {
        return try {
            // Any exception, including one from a malformed URL, becomes null here.
            URL(url).openStream()
        } catch (_: Exception) {
            null
        }
    }

    fun decodeBitmap(inputStream: InputStream): Bitmap? {
        return BitmapFactory.decodeStream(inputStream)
    }
}
