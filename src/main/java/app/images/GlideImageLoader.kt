/*
 * Renders ImageSource requests with Glide: render starts a first, non-fallback attempt, and cancel
 * clears whatever Glide request is bound to the view.
 */
package app.images

import android.widget.ImageView
import app.image.ImageRenderer
import app.image.ImageSource
import com.bumptech.glide.Glide

class GlideImageLoader : ImageRenderer {

    override fun render(imageRequest: ImageSource, imageView: ImageView) {
        loadImage(imageView, imageRequest, false)
    }

    override fun cancel(imageView: ImageView) {
        Glide.with(imageView.context).clear(imageView)
    }
}
