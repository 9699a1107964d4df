/*
 * Shows a TV splash screen from the states of a SplashViewModel that is built with the injected
 * factory. Each emitted SplashViewState is drawn either as a still image or as an animation. Both
 * kinds paint a background colour parsed from the state's string. When the animation ends, the
 * fragment tells the view model the splash is finished. The binding lives only from onCreateView
 * to onDestroyView, so every use of it is null-safe and does nothing once the view is gone.
 */
package fr.telrobex.kids.tv.splashscreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import databinding.TvSplashscreenBinding
import extensions.ColorParser
import extensions.getColorCompat
import extensions.observeOn
import fr.telrobex.kids.presentation.features.splashscreen.SplashViewState
import fr.telrobex.kids.tv.R
import imageloading.clear
import imageloading.loadImage
import sources.loadSource
import viewmodels.SplashViewModel
import java.io.File

class TvSplashscreenFragment(viewModelFactory: ViewModelProvider.Factory) :
    Fragment(R.layout.tv_splashscreen) {

    private var binding: TvSplashscreenBinding? = null

    /**
     * Created lazily on first access and scoped to this fragment, using the factory passed to the
     * constructor rather than a default one.
     */
    private val viewModel: SplashViewModel by viewModels(
        factoryProducer = {
            viewModelFactory
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass inflates the layout given to the Fragment constructor, and the binding is
        // attached to that root view.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            binding = TvSplashscreenBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with the view's lifecycle owner stops rendering when the view is destroyed,
        // even if the fragment itself stays.
        viewModel.splashState().observeOn(viewLifecycleOwner) { renderState(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the loaded image and stops any view animation before the Lottie listeners are
        // dropped and its animation is cancelled.
        binding?.image?.clear()
        binding?.animation?.clearAnimation()
        // Lottie reports a cancel as an end too: the splash is not finished by its view going away.
        binding?.animation?.removeAllAnimatorListeners()
        binding?.animation?.cancelAnimation()
        // Dropping the binding keeps the destroyed view hierarchy from being held, and turns later
        // render calls into no-ops.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.animation?.let {
            it.pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        // The animation paused in onPause goes on from where it was.
        binding?.animation?.resumeAnimation()
    }

    /**
     * Returns null when there is no binding, because both render methods go through binding?.run.
     */
    private fun renderState(it: SplashViewState): Unit? {
        return when (it) {
            is SplashViewState.Animation -> renderAnimation(it)
            is SplashViewState.Image -> renderImage(it)
        }
    }

    private fun renderImage(image: SplashViewState.Image): Unit? {
        return binding?.run<TvSplashscreenBinding, Unit> {
            background.setBackgroundColor(resolveColor(image.backgroundColor))
            // Hiding the animation view with INVISIBLE keeps its layout space while only the image
            // shows.
            animation.visibility = View.INVISIBLE
            this.image.apply {
                val backgroundParams = layoutParams as ConstraintLayout.LayoutParams
                // For example, a ratio of 1.5 becomes the string "1.5", which ConstraintLayout
                // reads as width to height. Assigning layoutParams back requests a new layout.
                backgroundParams.dimensionRatio = image.ratio.toString()
                layoutParams = backgroundParams
                visibility = View.VISIBLE
                // The first callback reads the source from the assets, the second from a file
                loadSource(
                    image.source,
                    { imagePath ->
                        setImageDrawable(Drawable.createFromStream(requireContext().assets.open(imagePath), null))
                    },
                    {
                        // A file source is handed to the image loader, which loads it into the
                        // image view.
                        loadImage {
                            file(File(image.source))
                        }.into(this@run.image)
                    }
                )
            }
        }
    }

    private fun renderAnimation(animation: SplashViewState.Animation): Unit? {
        return binding?.run<TvSplashscreenBinding, Unit> {
            background.setBackgroundColor(resolveColor(animation.backgroundColor))
            image.visibility = View.INVISIBLE
            this.animation.apply {
                visibility = View.VISIBLE
                // Clears any earlier view animation before the new Lottie source is loaded and
                // played.
                clearAnimation()
                setBackgroundColor(resolveColor(animation.backgroundColor))
                enableMergePathsForKitKatAndAbove(true)
                loadSource(
                    animation.source,
                    { lottiePath ->
                        setAnimation(lottiePath)
                    },
                    {
                        // The whole file is read as text and passed with the cache key
                        // "splashscreen".
                        setAnimationFromJson(File(animation.source).readText(), "splashscreen")
                    }
                )
                // The end of the animation is the only place here that finishes the splash.
                addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        onSplashFinished()
                    }
                })
                playAnimation()
            }
        }
    }

    private fun resolveColor(backgroundColor: String) : Int {
        // Parses the state's colour string, passing the kidsBlue resource colour as the default.
        return ColorParser.parse(backgroundColor, requireContext().getColorCompat(R.color.kidsBlue))
    }

    private fun onSplashFinished() {
        viewModel.finishSplash()
    }

}
