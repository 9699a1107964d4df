/*
 * Builds fragments for the FragmentManager by class name. It passes the shared view-model factory
 * to each TV screen's constructor and hands every other name to the default reflective path.
 * Restored fragments come back through this factory only if it is set on the FragmentManager
 * before the activity's super.onCreate. It implements KoinComponent so it can pull the one extra
 * dependency a screen needs from Koin.
 */
package coordinator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import fr.telrobex.kids.tv.home.TvHomeFragment
import fr.telrobex.kids.tv.splashscreen.TvSplashscreenFragment
import fr.telrobex.kids.tv.debug.TvConfigurationFragment
import fr.telrobex.kids.tv.debug.TvDebugInfoFragment
import fr.telrobex.kids.tv.licenses.LicensesFragment
import fr.telrobex.kids.tv.selreza.TvSelreZaFragment
import fr.telrobex.kids.tv.settings.TvSettingsFragment
import fr.telrobex.kids.tv.technicalerror.TvTechnicalErrorFragment
import fr.telrobex.kids.tv.timer.TvTimerFragment
import fr.telrobex.kids.tv.search.TvSearchFragment
import fr.telrobex.kids.tv.consent.TvConsentCallYourParentFragment
import fr.telrobex.kids.tv.consent.TvConsentCollectionFragment
import fr.telrobex.kids.tv.consent.TvConsentGateFragment
import fr.telrobex.kids.tv.consent.TvConsentParentConfirmationFragment
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The TV program's fragment factory: builds each TV screen with the view-model factory (the
 * navigation graph names the screens by class). Other fragments (the nav host, dialogs) are built
 * as usual.
 */
class NavigationCoordinator(
    private val viewModelFactory: ViewModelProvider.Factory,
    val router: Router,
) : FragmentFactory(), KoinComponent {

    /**
     * className is the fully qualified name the FragmentManager passes, both on first show and on
     * restore. A TV screen left out of this list reaches the default path, which needs a public
     * no-argument constructor.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
        TvSplashscreenFragment::class.java.name -> TvSplashscreenFragment(viewModelFactory)
        TvHomeFragment::class.java.name -> TvHomeFragment(viewModelFactory)
        TvSelreZaFragment::class.java.name -> TvSelreZaFragment(viewModelFactory)
        TvSettingsFragment::class.java.name -> TvSettingsFragment(viewModelFactory)
        LicensesFragment::class.java.name -> LicensesFragment(viewModelFactory)
        TvTechnicalErrorFragment::class.java.name -> TvTechnicalErrorFragment(viewModelFactory)
        TvDebugInfoFragment::class.java.name -> TvDebugInfoFragment(viewModelFactory)
        TvTimerFragment::class.java.name -> TvTimerFragment(viewModelFactory)
        TvSearchFragment::class.java.name -> TvSearchFragment(viewModelFactory)
        TvConfigurationFragment::class.java.name -> TvConfigurationFragment(viewModelFactory)
        TvConsentCallYourParentFragment::class.java.name -> TvConsentCallYourParentFragment(viewModelFactory)
        TvConsentGateFragment::class.java.name -> TvConsentGateFragment(viewModelFactory)
        TvConsentParentConfirmationFragment::class.java.name -> TvConsentParentConfirmationFragment(viewModelFactory)
        // The second argument is resolved by Koin's get() for the type that constructor expects;
        // without a matching definition, Koin throws when this screen is built.
        TvConsentCollectionFragment::class.java.name -> TvConsentCollectionFragment(viewModelFactory, get())
        else -> super.instantiate(classLoader, className)
    }
}
