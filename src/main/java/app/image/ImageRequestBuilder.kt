/*
 * Builds one image request from mutable settings and hands it to an ImageRenderer for an
 * ImageView. Callers set properties and callbacks, optionally call setCornerRadiusRes, then call
 * load, which picks a crop command and builds either a local request from file or a remote one
 * whose primary and fallback URLs come from buildUrl. Settings persist between loads, so any value
 * not reassigned carries over to the next request.
 */
package app.image

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import image.ImageType
import image.ImageUrlBuilder
import java.io.File

class ImageRequestBuilder(
    private val imageLoader: ImageRenderer,
    private val imageTailor: ImageUrlBuilder
) {
    var imageId: String? = null
    var imageUrl: String? = null
    var scaleType: ImageType? = null
    var widthDimenRes: Int? = null
    var widthFraction: Float? = null
    var width: Int? = null
    var aspectRatio: Float? = null
    var file: File? = null

    private var radiusRes: Int? = null
    private var radiusPx: Int? = null
    private var roundCorners = false

    var onSuccess: () -> Unit = {}
    var onPlaceholder: () -> Unit = {}
    var onError: () -> Unit = {}

    /**
     * Nothing in this class sets roundCorners back to false, so every later load uses ToTop with a
     * radius.
     */
    fun setCornerRadiusRes(radius: Int) {
        this.roundCorners = true
        this.radiusRes = radius
    }

    /**
     * A non-null file wins over imageId and imageUrl; the crop is resolved first, so a missing
     * radius throws before anything reaches the renderer.
     */
    fun load(view: ImageView) {
        val scrollCommand = createCrop(view)

        val imageSource = if (file != null) {
            createFileRequest(file!!, scrollCommand)
        } else {
            createRequest(view, scrollCommand)
        }
        imageLoader.render(
            source = imageSource,
            imageView = view,
        )
    }

    private fun createCrop(view: ImageView): ScrollCommand {
        return if (roundCorners) {
            val radius = resolveCornerRadius(view.context)
            ScrollCommand.ToTop(radius)
        } else {
            ScrollCommand.ToBottom
        }
    }

    /**
     * radiusPx takes precedence over radiusRes, which is converted to whole pixels through the
     * view's resources.
     */
    private fun resolveCornerRadius(context: Context): Int {
        return when {
            radiusPx != null -> radiusPx!!
            radiusRes != null -> context.resources.getDimensionPixelSize(radiusRes!!)
            else -> requireNotNull(radiusRes) // force crash if none provided
        }
    }

    /**
     * onPlaceholder is passed as the failure callback and onError as the fallback-success
     * callback, the same wiring createRequest uses.
     */
    private fun createFileRequest(file: File, crop: ScrollCommand): ImageSource.Local {
        return ImageSource.Local(
            file = file,
            crop = crop,
            onSuccess = onSuccess,
            onFailure = onPlaceholder,
            onFallbackSuccess = onError
        )
    }

    private fun createRequest(view: ImageView, crop: ScrollCommand): ImageSource.Remote {
        return ImageSource.Remote(
            url = resolveKey(view),
            fallbackUrl = resolveUrl(view),
            crop = crop,
            onSuccess = onSuccess,
            onFailure = onPlaceholder,
            onFallbackSuccess = onError
        )
    }

    /**
     * The order is explicit width, dimension resource, fraction of screen width, nonzero measured
     * width, then full screen width; for example, widthFraction 0.5 on a 1080-pixel screen gives
     * 540, with toInt truncating any fraction.
     */
    private fun resolveWidth(width: Int?, view: ImageView): Int {
        return when {
            width != null -> width
            widthDimenRes != null -> view.context.resources.getDimensionPixelSize(widthDimenRes!!)
            widthFraction != null -> (getScreenWidth(view) * widthFraction!!).toInt()
            view.measuredWidth != 0 -> view.measuredWidth
            else -> getScreenWidth(view)
        }
    }

    private fun getScreenWidth(view: View): Int {
        // If the context yields no WindowManager, the metrics are never filled and widthPixels
        // stays 0.
        val wm = view.context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val displayMetrics = DisplayMetrics()
        wm?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Any exception, such as a null imageUrl or scaleType, or a null from buildUrl becomes null,
     * leaving the remote request without a fallback URL.
     */
    private fun resolveUrl(view: ImageView): String? {
        return runCatching {
            checkNotNull(
                buildUrl(
                    imageTailor = imageTailor,
                    imageId = requireNotNull(imageUrl),
                    imageType = requireNotNull(scaleType),
                    width = resolveWidth(width, view),
                    ratio = aspectRatio
                )
            )
        }.getOrNull()
    }

    /**
     * Like resolveUrl but built from imageId, and a failure yields an empty string, so the primary
     * url is never null.
     */
    private fun resolveKey(view: ImageView): String {
        return runCatching {
            checkNotNull(
                buildUrl(
                    imageTailor = imageTailor,
                    imageId = requireNotNull(imageId),
                    imageType = requireNotNull(scaleType),
                    width = resolveWidth(width, view),
                    ratio = aspectRatio
                )
            )
        }.getOrNull() ?: ""
    }
}
