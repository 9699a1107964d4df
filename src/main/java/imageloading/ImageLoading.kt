/*
 * loadImage only runs the block on a new ImageRequest, and nothing loads until into passes the
 * stored model to Glide. file and url overwrite one field, so the last call wins. clear cancels
 * the view's Glide request, then drops its drawable.
 */
package imageloading

import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/** What to load into an image view: a file or a URL. */
class ImageRequest internal constructor() {
    private var model: Any? = null

    fun file(file: File) {
        model = file
    }

    fun url(url: String?) {
        model = url
    }

    fun into(target: ImageView) {
        Glide.with(target).load(model).into(target)
    }
}

fun ImageView.loadImage(block: ImageRequest.() -> Unit): ImageRequest = ImageRequest().apply(block)

/** Stops a pending load into this view and empties it. */
fun ImageView.clear() {
    Glide.with(this).clear(this)
    setImageDrawable(null)
}
