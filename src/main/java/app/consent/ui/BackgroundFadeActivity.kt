/*
 * Lets subclasses fade the background view in to a resource-defined alpha and back out, with
 * fadeOut hiding the view through HideOnFadeListener once done.
 */
package app.consent.ui

import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity

public abstract class BackgroundFadeActivity : AppCompatActivity() {
  /**
   * Subclasses must assign this before calling fadeIn or fadeOut.
   */
  protected lateinit var background: View

  private val alphaValue by lazy {
    TypedValue().apply {
      resources.getValue(Dimens.backgroundAlpha, this, true)
    }.float
  }

  private val durationValue by lazy {
    resources.getInteger(Layouts.rowCount).toLong()
  }

  protected fun fadeIn() {
    background.apply {
      clearAnimation()
      alpha = 0f
      visibility = View.VISIBLE

      // The listener is cleared because the view's reused animator would otherwise keep fadeOut's
      // hiding listener.
      animate()
        .alpha(alphaValue)
        .setDuration(durationValue)
        .setListener(null)
    }
  }

  protected fun fadeOut() {
    background.apply {
      clearAnimation()
      alpha = alphaValue

      animate()
        .alpha(0f)
        .setDuration(durationValue)
        .setListener(HideOnFadeListener(this))
    }
  }
}
