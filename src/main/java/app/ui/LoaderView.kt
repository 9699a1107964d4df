/*
 * Wraps the Lottie view with id loaderAnimationView in an activity as a looping loading indicator.
 * init loads the animation and sets infinite repeat once. After that, show and hide start or stop
 * playback together with visibility.
 */
package app.ui

import android.app.Activity
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import fr.telrobex.zouzous.R

class LoaderView private constructor(
    private val animationView: LottieAnimationView,
    private val resourceId: Int = R.raw.loader_anim
) {

    companion object {

        /**
         * requireViewById throws if the activity's content has no view with this id, so call it
         * only after the layout is set.
         */
        fun fromActivity(activity: Activity): LoaderView {
            return LoaderView(
                activity.requireViewById(R.id.loaderAnimationView)
            )
        }
    }

    init {
        this.animationView.setAnimation(resourceId)
        this.animationView.repeatCount = LottieDrawable.INFINITE
    }

    fun hide() {
        this.animationView.cancelAnimation()
        // INVISIBLE rather than GONE keeps the loader's space in the layout, so nearby views do
        // not move.
        this.animationView.visibility = View.INVISIBLE
    }

    fun show() {
        this.animationView.playAnimation()
        this.animationView.visibility = View.VISIBLE
    }
}
