/*
 * Contract for loaders that draw an image source into a view or cancel that work.
 */
package app.image

import android.widget.ImageView

interface ImageRenderer {
    fun render(source: ImageSource, imageView: ImageView)
    fun cancel(imageView: ImageView)
}
