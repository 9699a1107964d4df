/*
 * Checks the TV side menu on a bare activity. The test builds a layout by hand: a focusable screen
 * container and a MenuView, with the ids the main binding looks up. MenuController then links the
 * menu to the AppViewModel. The test moves the focus between entries and clicks one. The menu must
 * open while an entry has the focus, and it must close with its labels hidden once the chosen
 * screen takes the focus back.
 */
package fr.telrobex.kids.tv

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import databinding.TvMainBinding
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.tv.menu.MenuController
import fr.telrobex.kids.tv.menu.MenuView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodel.AppViewModel

/** The side menu opens when it takes the focus, moves the focus between entries, and navigates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvMenuTest {

    /**
     * Stops the global Koin started by TvKoin.start, so the next test can start its own.
     */
    @After fun tearDown() { stopKoin() }

    @Test fun menuOpensMovesFocusAndNavigates() {
        val tvModule = TvKoin.start(ApplicationProvider.getApplicationContext<Application>())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the main layout's menu and screen container (its nav host aside)
        val root = FrameLayout(activity)
        // Focusable and holding a button, so the focus has somewhere to go when it leaves the
        // menu.
        val content = FrameLayout(activity).apply { id = R.id.fragmentContainer; isFocusable = true }
        content.addView(Button(activity))
        root.addView(content)
        // The ids match what TvMainBinding.bind looks up; view binding throws if a required view
        // is missing.
        root.addView(MenuView(activity).apply { id = R.id.menu }, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        activity.setContentView(root)
        val binding = TvMainBinding.bind(root)
        val appViewModel = tvModule.viewModelFactory.create(AppViewModel::class.java)
        // Only constructed; from here on the test acts on the views alone.
        MenuController(binding, activity, appViewModel)
        // The condition is always false, so this only runs the looper for one second to let the
        // controller's setup settle.
        TvKoin.idleUntil(1) { false }

        val entries = (binding.menu.findViewById<ViewGroup>(R.id.middleContainer)).let { c -> (0 until c.childCount).map(c::getChildAt) }
        // The middle container must hold two entries.
        assertEquals(2, entries.size)
        assertFalse(binding.menu.isOpen())

        entries[0].requestFocus()
        // Focusing an entry opens the menu and shows the entry's label.
        assertTrue(binding.menu.isOpen())
        assertEquals(View.VISIBLE, entries[0].findViewById<View>(R.id.menuEntryLabel).visibility)

        entries[1].requestFocus()
        // Moving the focus to another entry keeps the menu open.
        assertTrue(binding.menu.isOpen())

        entries[1].performClick()
        // Another one-second run of the looper lets the click's navigation finish.
        TvKoin.idleUntil(1) { false }
        // Clicking the second entry navigates to Browse.
        assertEquals(AppViewState.Browse, tvModule.appState.current)
        // The chosen entry stays selected after the menu closes.
        assertTrue(entries[1].isSelected)
        // the chosen screen takes the focus back and the menu closes
        assertFalse(binding.menu.isOpen())
        assertEquals(View.GONE, entries[1].findViewById<View>(R.id.menuEntryLabel).visibility)
    }
}
