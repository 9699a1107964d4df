/*
 * Binds an image id to one ImageView through a shared ImageRequestBuilder and reports each loading
 * state to a listener. Each bind publishes Loading, rewrites the builder's id, fallback URL and
 * callbacks, then calls load; the callbacks later move the state to Success, Failure or
 * FallbackSuccess. A bind for an id already in Success skips the load.
 */
package app.image

import android.widget.ImageView
import ui.model.FallbackImage

class ImageViewBinder(
    private val imageView: ImageView,
    private val imageRequestBuilder: ImageRequestBuilder,
    private val onImageLoadingStateChange: (ResultState) -> Unit
) {
    /**
     * The setter notifies the listener on every assignment, even when the new value equals the old
     * one.
     */
    private var state: ResultState = ImageTaskState.Empty
        set(value) {
            field = value
            onImageLoadingStateChange(value)
        }

    fun bindImage(
        imageId: String,
        fallback: FallbackImage?,
        contentDescription: String?,
        bindLogoOnSuccess: (String?) -> Unit
    ) {
        if (contentDescription != null) {
            imageView.contentDescription = contentDescription
        }

        // Reassigning the same Success re-sends it to the listener without starting a new load.
        if (state == ImageResult.Success(imageId)) {
            state = ImageResult.Success(imageId)
            return
        }

        cancel(imageView)
        state = ImageResult.Loading(imageId)

        imageRequestBuilder.apply {
            this.imageId = imageId
            // Only a VideoWithProgram fallback supplies a fallback URL; any other sets it to null,
            // so a URL from an earlier bind is not reused.
            imageUrl = (fallback as? FallbackImage.VideoWithProgram)?.value
            // The logo gets the fallback value for VideoWithProgram, null for NoImage, and imageId
            // for any other fallback, including null.
            onSuccess = {
                state = ImageResult.Success(imageId)
                when (fallback) {
                    is FallbackImage.VideoWithProgram -> bindLogoOnSuccess(fallback.value)
                    FallbackImage.NoImage -> bindLogoOnSuccess(null)
                    else -> bindLogoOnSuccess(imageId)
                }
            }

            onPlaceholder = { state = ImageResult.Failure(imageId) }
            // onError is wired as the renderer's fallback-success callback, so this marks that the
            // fallback URL loaded.
            onError = { state = ImageResult.FallbackSuccess(imageId) }
        }.load(imageView)
    }

    fun bindImageOnly(imageId: String) {
        if (state == ImageResult.Success(imageId)) {
            state = ImageResult.Success(imageId)
            return
        }

        cancel(imageView)
        state = ImageResult.Loading(imageId)

        // The fallback URL and the error callback are reset so nothing remains from earlier
        // binds.
        imageRequestBuilder.apply {
            this.imageId = imageId
            imageUrl = null
            onSuccess = { state = ImageResult.Success(imageId) }
            onPlaceholder = { state = ImageResult.Failure(imageId) }
            // Both placeholder and error map to Failure, so this bind never publishes
            // FallbackSuccess.
            onError = { state = ImageResult.Failure(imageId) }
        }.load(imageView)
    }

    fun bindImageWithDescription(imageId: String, contentDescription: String? = null) {
        if (contentDescription != null) {
            imageView.contentDescription = contentDescription
        }

        if (state == ImageTaskState.Success(imageId)) {
            state = ImageTaskState.Success(imageId)
            return
        }

        cancel(imageView)
        state = ImageTaskState.Loading(imageId)

        imageRequestBuilder.apply {
            this.imageId = imageId
            imageUrl = null
            onSuccess = { state = ImageTaskState.Success(imageId) }
            onPlaceholder = { state = ImageTaskState.Failure(imageId) }
        }.load(imageView)
    }
}
