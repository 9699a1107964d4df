/*
 * Shared entry point for image loading that picks one of two loaders by a mutable flag and builds
 * requests pairing that loader with the top-level URL builder.
 */
package app.image

import android.widget.ImageView
import app.presentation.ImageLoaderOptions
import app.images.AlwaysFailImageLoader
import app.images.GlideImageLoader
import image.ImageUrlBuilder

object ImageManager : ImageLoaderOptions {

    private val primaryLoader = GlideImageLoader()
    private val secondaryLoader = AlwaysFailImageLoader()

    private var enabled: Boolean = false

    /**
     * Exceptions thrown by the chosen loader's cancel are swallowed.
     */
    fun cancel(view: ImageView) {
        runCatching {
            getLoader().cancel(view)
        }
    }

    private fun getLoader(): ImageRenderer = if (isEnabled()) secondaryLoader else primaryLoader

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isEnabled(): Boolean = enabled

    fun setImageTailor(imageTailor: ImageUrlBuilder) {
        tailor = imageTailor
    }

    /**
     * setImageTailor must have run first, because reading the unset lateinit tailor throws.
     */
    fun createRequest(block: ImageRequestBuilder.() -> Unit): ImageRequestBuilder =
        ImageRequestBuilder(getLoader(), tailor).apply(block)
}
