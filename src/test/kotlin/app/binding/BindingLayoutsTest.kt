/*
 * Inflates each generated binding under the app theme and checks that nested include bindings
 * point into the right part of the view tree. Inflation alone fails a test if a binding cannot
 * find a view it requires.
 */
package app.binding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each binding finds every view it needs, by id and type, in the layout it inflates. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    /**
     * Wrapping the context in Theme_Kids lets layout attributes that refer to the theme resolve
     * during inflation.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Kids)
    )

    @Test
    fun screensWithIncludesBindTheirNestedBindings() {
        val main = MainActivityBinding.inflate(inflater)
        assertSame(main.root, main.containerLayout)
        // The media route button sits directly inside the cast control include's root.
        assertSame(main.mainActivityToolbar.castControl.root, main.mainActivityToolbar.castControl.mediaRouteButton.parent)

        val info = InformationBinding.inflate(inflater, null, false)
        // Each star include gets its own binding, so star1 and star5 resolve to different views.
        assertNotSame(info.rating.star1.root, info.rating.star5.root)

        val code = SecurityCodeBinding.inflate(inflater, null, false)
        // The nested binding's root carries the id valueButtons.
        assertEquals(R.id.valueButtons, code.valueButtons.root.id)

        val timer = SelectTimerBinding.inflate(inflater, null, false)
        assertSame(timer.container.root, timer.container.selectTimer4.parent)
    }

    @Test
    fun screensAndListItemsInflate() {
        ConfigurationBinding.inflate(inflater, null, false)
        DownloadsDetailBinding.inflate(inflater, null, false)
        SplashScreenBinding.inflate(inflater, null, false)
        FragmentDashboardBinding.inflate(inflater, null, false)
        ThumbnailCardBinding.bind(inflater.inflate(R.layout.program_consumption_item, null, false))
        SliderBinding.bind(inflater.inflate(R.layout.home_slider, null, false))
        val season = TextViewBinding.bind(inflater.inflate(R.layout.season_selection_item, null, false))
        // In this layout the root is the text view itself.
        assertSame(season.root, season.text)
    }
}
