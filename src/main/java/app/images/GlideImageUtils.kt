/*
 * Loads an ImageSource into an ImageView with Glide and reports the outcome to the request. Each
 * load builds a request from a file or URL with RGB_565 decoding, top-crop or fit-center, a 200 ms
 * crossfade and a listener. A failed first attempt retries once with the fallback URL when there
 * is one, and the retry only reports onFailure or onFallbackSuccess. Callbacks run via view.post
 * and are skipped once the view is detached.
 */
package app.images

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.image.ImageSource
import app.image.ScrollCommand
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference

/**
 * Returns the Remote request's fallbackUrl or null; a non-null value is what lets the
 * first-attempt listener retry.
 */
fun getImageUrl(imageRequest: ImageSource): String? {
    return extractPrimaryUrl(imageRequest)
}

fun loadImage(view: ImageView, imageRequest: ImageSource, isFallback: Boolean) {
    loadWithGlide(view, imageRequest, isFallback)
}


private fun extractPrimaryUrl(imageRequest: ImageSource): String? {
    return when (imageRequest) {
        is ImageSource.Remote -> imageRequest.fallbackUrl
        else -> null
    }
}


/**
 * PREFER_RGB_565 asks Glide for 2-byte pixels where possible; a ToTop crop uses
 * TopCropTransformation at the command's pixel height, and anything else uses fitCenter.
 */
private fun buildRequestOptions(imageRequest: ImageSource): RequestOptions {
    var options = RequestOptions()
        .format(DecodeFormat.PREFER_RGB_565)
    val crop = imageRequest.crop
    options = when (crop) {
        is ScrollCommand.ToTop -> options.apply(RequestOptions.bitmapTransform(MultiTransformation(TopCropTransformation(crop.heightInPx))))
        else -> options.fitCenter()
    }
    return options
}

private fun selectUrl(imageRequest: ImageSource.Remote, isFallback: Boolean): String? {
    return if (isFallback) imageRequest.fallbackUrl else imageRequest.url
}


private fun loadWithGlide(view: ImageView, imageRequest: ImageSource, isFallback: Boolean) {
    val requestManager = Glide.with(view.context)
    val requestBuilder: RequestBuilder<Drawable> = createRequestBuilder(imageRequest, requestManager, isFallback)
    val options = buildRequestOptions(imageRequest)
    // A first attempt gets the retrying listener and the retry gets the reporting one, which caps
    // a request at two loads.
    val listener = if (isFallback)
        createErrorListener(imageRequest, view)
    else createFallbackListener(imageRequest, view)

    requestBuilder
        .transition(DrawableTransitionOptions.withCrossFade(200))
        .apply(options)
        .listener(listener)
        .into(view)
}

private fun createRequestBuilder(
    imageRequest: ImageSource,
    requestManager: RequestManager,
    isFallback: Boolean
): RequestBuilder<Drawable> {
    // Local sources ignore isFallback; the when has no else branch, so it covers Local and Remote.
    return when (imageRequest) {
        is ImageSource.Local -> requestManager.load(imageRequest.file)
        is ImageSource.Remote -> {
            val url = selectUrl(imageRequest, isFallback)
            requestManager.load(url)
        }
    }
}


// Last attempt: the outcome is reported as is, without any further retry.
private fun createErrorListener(
    imageRequest: ImageSource,
    imageView: ImageView
) = object : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The view is dereferenced right away; posting moves the callback onto the main thread,
        // and the attachment check drops results for views no longer shown.
        val view = WeakReference(imageView).get() ?: return false
        view.post {
            if (view.isAttachedToWindow) imageRequest.onFailure()
        }
        // Returning false lets Glide still update the target, for example to show any error
        // drawable.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        val view = WeakReference(imageView).get() ?: return false
        view.post {
            if (view.isAttachedToWindow) imageRequest.onFallbackSuccess()
        }
        return false
    }
}

// On failure, retries once with the fallback URL if the request has one.
private fun createFallbackListener(
    imageRequest: ImageSource,
    imageView: ImageView,
): RequestListener<Drawable> = object : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        val view = WeakReference(imageView).get() ?: return false
        view.post {
            if (view.isAttachedToWindow) {
                // Example: url A fails with fallbackUrl B set, so B is loaded with the reporting
                // listener; a Local source or a null fallbackUrl goes straight to onFailure.
                if (getImageUrl(imageRequest) != null) {
                    loadImage(imageView, imageRequest, true)
                } else {
                    imageRequest.onFailure()
                }
            }
        }
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        val view = WeakReference(imageView).get() ?: return false
        view.post {
            // Only the first attempt reports onSuccess; a success on the retry reports
            // onFallbackSuccess instead.
            if (view.isAttachedToWindow) imageRequest.onSuccess()
        }
        return false
    }
}
