package coordinator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import fr.telrobex.kids.tv.home.TvHomeFragment
import fr.telrobex.kids.tv.splashscreen.TvSplashscreenFragment

/**
 * The TV program's fragment factory: builds each TV screen with the view-model factory (the
 * navigation graph names the screens by class). Other fragments (the nav host, dialogs) are built
 * as usual.
 */
class NavigationCoordinator(
    private val viewModelFactory: ViewModelProvider.Factory,
    val router: Router,
) : FragmentFactory() {

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
        TvSplashscreenFragment::class.java.name -> TvSplashscreenFragment(viewModelFactory)
        TvHomeFragment::class.java.name -> TvHomeFragment(viewModelFactory)
        else -> super.instantiate(classLoader, className)
    }
}
