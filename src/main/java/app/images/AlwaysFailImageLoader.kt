/*
 * render ignores the view and reports onFailure after the delay; cancel is empty, so a failure
 * that is already scheduled still fires.
 */
package app.images

import android.widget.ImageView
import app.image.ImageRenderer
import app.image.ImageSource
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Never loads anything: reports a failure once the interval has elapsed.
class AlwaysFailImageLoader(
    private val failAfterIntervalInMs: Long = 2000,
) : ImageRenderer {

    override fun render(imageRequest: ImageSource, imageView: ImageView) {


        // MainScope uses the main dispatcher, so onFailure runs on the UI thread.
        MainScope().launch {
            delay(failAfterIntervalInMs)
            imageRequest.onFailure()
        }
    }

    override fun cancel(imageView: ImageView) {

    }
}
