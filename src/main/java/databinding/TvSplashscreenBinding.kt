/*
 * Binds the TV splash screen's background, image and Lottie animation from a view that is already
 * inflated.
 */
package databinding

import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import fr.telrobex.kids.tv.R

/** View binding of res/layout/tv_splashscreen.xml. */
class TvSplashscreenBinding private constructor(
    private val rootView: View,
    val background: View,
    val image: ImageView,
    val animation: LottieAnimationView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The animation id must resolve to a LottieAnimationView and the image id to an ImageView,
         * or the assignment fails with a ClassCastException.
         */
        fun bind(view: View): TvSplashscreenBinding = TvSplashscreenBinding(
            view,
            view.findViewById(R.id.background),
            view.findViewById(R.id.image),
            view.findViewById(R.id.animation),
        )
    }
}
