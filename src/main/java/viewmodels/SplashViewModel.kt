/*
 * Maps the provider's splash media to a view state, and hands the end of the splash to the shared
 * MainViewModel, which picks the next screen.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import app.splash.SplashScreenProvider
import fr.telrobex.kids.presentation.features.splashscreen.SplashViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import splash.SplashMedia

/** The TV splash: the bundled splash media, then the main view model goes on when it ends. */
class SplashViewModel(
    private val splashScreenProvider: SplashScreenProvider,
    private val mainViewModel: MainViewModel,
) : ViewModel() {

    /**
     * A single-value flow; the media is created when this function is called, not when the flow is
     * collected, and always with animations.
     */
    fun splashState(): Flow<SplashViewState> =
        flowOf(splashScreenProvider.createSplashScreen(withAnimations = true).toViewState())

    /**
     * Each call runs the start sequence again.
     */
    fun finishSplash() {
        mainViewModel.onSplashFinished()
    }

    private fun SplashMedia.toViewState(): SplashViewState = when (this) {
        is SplashMedia.Animation -> SplashViewState.Animation(backgroundColor = backgroundColor, source = assetUri)
        is SplashMedia.Image -> SplashViewState.Image(backgroundColor = backgroundColor, ratio = ratio, source = assetUri)
    }
}
