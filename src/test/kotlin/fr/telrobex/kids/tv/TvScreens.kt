/*
 * Shows a TV screen in tests as the program builds it: in a FragmentActivity themed for TV, whose
 * fragment manager uses a NavigationCoordinator as its fragment factory, with the screen class
 * added under the "screen" tag.
 */
package fr.telrobex.kids.tv

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import coordinator.NavigationCoordinator
import di.TvModule
import org.robolectric.Robolectric

/** A TV screen as the program builds it: through its NavigationCoordinator, in a TV-sized activity. */
object TvScreens {
    fun show(tvModule: TvModule, fragmentClass: Class<out Fragment>): Pair<FragmentActivity, Fragment> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        // Themed before setup, so views inflate with the TV attributes.
        activity.setTheme(R.style.Theme_Kids_Tv)
        // Set before setup, so the factory is in place before the fragment manager creates any
        // fragment.
        activity.supportFragmentManager.fragmentFactory = NavigationCoordinator(tvModule.viewModelFactory(), tvModule.router())
        controller.setup()
        // commitNow makes the fragment exist by the time findFragmentByTag runs below.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragmentClass, null, "screen")
            .commitNow()
        return activity to activity.supportFragmentManager.findFragmentByTag("screen")!!
    }
}
