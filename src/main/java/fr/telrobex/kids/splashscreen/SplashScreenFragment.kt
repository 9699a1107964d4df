/*
 * Shows a splash screen whose content comes from the scan view model, where each emitted
 * SplashState is drawn by renderState as either an animation or a still image, with the other view
 * hidden. Observation starts in onResume once per view lifecycle owner, so a recreated view
 * subscribes again but a plain resume does not. onPause cancels a running animation and the next
 * resume continues it. When the animation ends, onSplashEnded calls triggerAction on the view
 * model.
 */
package fr.telrobex.kids.splashscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.utils.handleAssetUri
import ui.base.BindingFragment
import app.binding.SplashScreenBinding
import java.io.File
import splashscreen.SplashState
import app.ui.getPrimaryColor
import app.ui.util.ColorUtils
import app.ui.util.observeValues
import app.viewmodel.ScanViewModel

class SplashScreenFragment(viewModelFactory: ViewModelProvider.Factory) :
  BindingFragment<SplashScreenBinding>(SplashScreenBinding::inflate) {

  /**
   * The factory given to the constructor builds the view model, scoped to this fragment.
   */
  private val viewModel: ScanViewModel by viewModels { viewModelFactory }

  /**
   * Holds the view lifecycle owner that already observes the scan, so that repeated resumes of the
   * same view add no second observer.
   */
  private var observedOwner: LifecycleOwner? = null

  override fun onPause() {
    super.onPause()
    binding?.animationView?.cancelAnimation()
  }

  override fun onResume() {
    super.onResume()
    val splashScreenViewModel = viewModel

    // Identity check: a recreated view brings a new owner, which must be subscribed again.
    if (observedOwner !== viewLifecycleOwner) {
      observedOwner = viewLifecycleOwner
      splashScreenViewModel.observeScan().observeValues(viewLifecycleOwner, ::renderState)
    } else {
      // The animation cancelled in onPause goes on, so that its end still closes the splash.
      binding?.animationView?.takeIf { it.isVisible && it.composition != null }?.resumeAnimation()
    }
  }


  private fun SplashScreenBinding.renderAnimation(animation: SplashState.Animation) {

    container.setBackgroundColor(animation.backgroundColor.parseBackgroundColor())

    // isInvisible keeps the image in the layout but hidden, whereas isVisible set to false would
    // remove it from layout.
    imageView.isInvisible = true
    animationView.run {
      isVisible = true
      clearAnimation()
      setBackgroundColor(animation.backgroundColor.parseBackgroundColor())
      setIgnoreDisabledSystemAnimations(true)

      // Asset name or file path on disk
      handleAssetUri(
        animation.assetUri,
        then = ::setAnimation,
        orElse = {
          val file = File(animation.assetUri)
          setAnimationFromJson(file.readText(), "splashscreen")
        }
      )

      // In the shown code, the end of playback is the only place that finishes the splash.
      addAnimatorListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          onSplashEnded()
        }
      })
      playAnimation()
    }
  }

  private fun SplashScreenBinding.renderImage(image: SplashState.Image) {

    container.setBackgroundColor(image.backgroundColor.parseBackgroundColor())
    animationView.isInvisible = true

    imageView.run {
      // The ratio's string form, such as "1.5", becomes the ConstraintLayout width-to-height
      // ratio.
      layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
        dimensionRatio = image.ratio.toString()
      }
      isVisible = true
      handleAssetUri(
        image.assetUri,
        then = { uri ->
          val istr = requireContext().assets.open(uri)
          setImageDrawable(Drawable.createFromStream(istr, null))
        },
        orElse = {
          setImageDrawable(Drawable.createFromPath(image.assetUri))
        }
      )
    }
  }

  /**
   * With no binding the call returns null and the state is dropped.
   */
  private fun renderState(state: SplashState) = binding?.run {
    when (state) {
      is SplashState.Animation -> renderAnimation(state)
      is SplashState.Image -> renderImage(state)
    }
  }

  /**
   * The theme's primary color is the default passed along with the string.
   */
  private fun String.parseBackgroundColor() =
    ColorUtils.parseColorOrDefault(this, requireContext().getPrimaryColor())

  private fun onSplashEnded() = viewModel.triggerAction()
}
