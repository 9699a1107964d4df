package fr.telrobex.kids.splashscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import asset.handleAssetUri
import ui.base.BindingFragment
import databinding.FragmentSplashScreenBinding
import image.loadImage
import java.io.File
import splashscreen.SplashViewState
import eventengine.getPrimaryColor
import app.ui.util.ColorUtils
import util.observeValues
import app.viewmodel.ScanViewModel

class SplashScreenFragment(viewModelFactory: ViewModelProvider.Factory) :
  BindingFragment<FragmentSplashScreenBinding>(FragmentSplashScreenBinding::inflate) {

  private val viewModel: ScanViewModel by viewModels { viewModelFactory }

  override fun f1() {
    super.f1()
    binding?.animationView?.v()
  }

  override fun k1() {
    super.k1()
    val splashScreenViewModel = viewModel

    // Observed with the view's lifecycle owner, not the fragment's.
    splashScreenViewModel.observeScan().observeValues(viewLifecycleOwner, ::renderState)
  }


  private fun FragmentSplashScreenBinding.renderAnimation(animation: SplashViewState.AnimationState) {

    container.setBackgroundColor(animation.backgroundColor.parseBackgroundColor())

    // isInvisible keeps the view's space in the layout, unlike gone.
    imageView.isInvisible = true
    animationView.run {
      isVisible = true
      // Drops any view animation left from an earlier state before setting up this one.
      clearAnimation()
      setBackgroundColor(animation.backgroundColor.parseBackgroundColor())
      n(true)

      // Asset name or file path on disk
      animation.assetUri.handleAssetUri(
        ifUrl = ::setAnimation,
        ifPath = {
          val file = File(animation.assetUri)
          y(file.readText(), "splashscreen")
        }
      )

      // Only the animation path reaches onSplashEnded. The image path never calls it here.
      i(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          onSplashEnded()
        }
      })
      w()
    }
  }

  private fun FragmentSplashScreenBinding.renderImage(image: SplashViewState.ImageState) {

    container.setBackgroundColor(image.backgroundColor.parseBackgroundColor())
    animationView.isInvisible = true

    imageView.run {
      // Throws ClassCastException unless imageView sits in a ConstraintLayout. A ratio of 1.5
      // becomes "1.5", so the width is 1.5 times the height. Reassigning the params requests a new
      // layout.
      layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
        dimensionRatio = image.ratio.toString()
      }
      isVisible = true
      image.assetUri.handleAssetUri(
        ifUrl = { uri ->
          val istr = requireContext().assets.open(uri)
          setImageDrawable(Drawable.createFromStream(istr, null))
        },
        ifPath = {
          loadImage {
            file(File(image.assetUri))
          }.load(imageView)
        }
      )
    }
  }

  /**
   * Does nothing once the binding is gone. Each state shows its own view and hides the other.
   */
  private fun renderState(state: SplashViewState) = binding?.run {
    when (state) {
      is SplashViewState.AnimationState -> renderAnimation(state)
      is SplashViewState.ImageState -> renderImage(state)
    }
  }

  private fun String.parseBackgroundColor() =
    ColorUtils.parseColor(this, requireContext().getPrimaryColor())

  private fun onSplashEnded() = viewModel.triggerAction()
}
