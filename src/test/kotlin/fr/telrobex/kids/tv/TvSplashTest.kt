package fr.telrobex.kids.tv

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.tv.splashscreen.TvSplashscreenFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 2: the splash plays the bundled animation; when it ends, the program goes on to the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvSplashTest {

    @After fun tearDown() { stopKoin() }

    @Test fun splashAnimationEndsOnTheHomeScreen() {
        val tvModule = TvKoin.start(ApplicationProvider.getApplicationContext<Application>())
        val (_, fragment) = TvScreens.show(tvModule, TvSplashscreenFragment::class.java)
        val animation = fragment.requireView().findViewById<LottieAnimationView>(R.id.animation)

        assertTrue(TvKoin.idleUntil { animation.composition != null })
        assertEquals(View.VISIBLE, animation.visibility)
        assertEquals(View.INVISIBLE, fragment.requireView().findViewById<View>(R.id.image).visibility)
        assertEquals(AppViewState.Start, tvModule.appState.current)

        // Robolectric's window stays hidden, so Lottie holds its frames: the animation is taken to its end
        (animation.drawable as LottieDrawable).endAnimation()
        assertTrue(TvKoin.idleUntil { tvModule.appState.current == AppViewState.Home })
    }
}
