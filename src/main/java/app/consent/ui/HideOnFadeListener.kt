/*
 * Marks the given view GONE when the animation ends, so a faded-out view leaves layout.
 */
package app.consent.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class HideOnFadeListener(private val view: View) : AnimatorListenerAdapter() {

  override fun onAnimationEnd(animation: Animator?) {
    view.visibility = View.GONE
  }

}
