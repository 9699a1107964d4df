/*
 * Builds fragments that need constructor arguments, so the fragment manager can create and
 * recreate them from a class name. instantiate loads the named class and compares it against a
 * fixed list of fragment classes. On a match it calls that fragment's constructor with the shared
 * ViewModel factory and, for a few screens, also the consent handler, cast controller or playable
 * controller held as fields. Any class not listed is passed to FragmentFactory's default
 * behaviour, which reflectively needs a public no-argument constructor.
 */
package app.navigation3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider

import selreza.AgeDialogFragment
import audiodialog.AudioInteractionDialogFragment
import cast.CastController
import app.commands.ActivityHandler
import information.DashboardInformationDialogFragment
import app.downloads.ui.DownloadEditionDialogFragment
import fr.telrobex.kids.selreza.SelreZaFragment
import fr.telrobex.kids.cast.CastFragment
import fr.telrobex.kids.configuration.ConfigurationFragment
import fr.telrobex.kids.dashboard.DashboardFragment
import fr.telrobex.kids.debuginfo.DebugInfoFragment
import fr.telrobex.kids.downloads.DownloadsListFragment
import fr.telrobex.kids.downloads.errors.DownloadErrorsFragment
import fr.telrobex.kids.downloads.program.DownloadsDetailFragment
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.informations.VideoGroupInformationFragment
import fr.telrobex.kids.licenses.LicensesFragment
import fr.telrobex.kids.log.LogViewerFragment
import fr.telrobex.kids.podcast.tallerex.TalleRexFragment
import fr.telrobex.kids.podcast.podcastlist.PodcastListFragment
import fr.telrobex.kids.privacyconsent.ConsentCallYourParentFragment
import fr.telrobex.kids.privacyconsent.ConsentCollectionFragment
import fr.telrobex.kids.privacyconsent.ConsentGateFragment
import fr.telrobex.kids.privacyconsent.ConsentParentConfirmationFragment
import fr.telrobex.kids.search.SearchFragment
import fr.telrobex.kids.settings.SettingsFragment
import fr.telrobex.kids.splashscreen.SplashScreenFragment
import fr.telrobex.kids.technicalError.TechnicalErrorFragment
import fr.telrobex.kids.timer.SelectTimerFragment
import fr.telrobex.kids.lorsarel.MiveZoFragment
import fr.telrobex.kids.lorsarel.VideoGroupDetailsFragment
import fr.telrobex.kids.webview.WebViewFragment
import app.lorsarel.MenuDialogFragment
import podcast.player.PlayableController
import podcast.player.PodcastPlayerFragment
import securitycode.SecurityCodeDialogFragment

/**
 * The same dependency instances are handed to every fragment this factory creates. For example,
 * all cast screens share one CastController and both podcast screens share one PlayableController.
 */
class MainFragmentFactory(
    private val viewModelFactory: ViewModelProvider.Factory,
    private val consentCollector: ActivityHandler,
    private val googleCastViews: CastController,
    private val playableController: PlayableController,
) : FragmentFactory() {

    /**
     * The fragment manager calls this both for new fragments and when restoring saved ones, so
     * each call must return a fresh instance and never a cached one.
     */
    override fun instantiate(
        classLoader: ClassLoader,
        className: String,
    ): Fragment {
        // loadClass throws ClassNotFoundException when the loader does not know className, and
        // instantiate passes that exception on to its caller.
        val fragmentClass = classLoader.loadClass(className)

        // Branches match with equals on Class objects, so only the exact listed classes take a
        // custom constructor. A subclass of, say, HomeFragment does not match and falls through to
        // the default path.
        return when (fragmentClass) {
            SelreZaFragment::class.java -> SelreZaFragment(viewModelFactory)
            ConfigurationFragment::class.java -> ConfigurationFragment(viewModelFactory)
            ConsentCallYourParentFragment::class.java -> ConsentCallYourParentFragment(
                viewModelFactory
            )

            // This is the only branch that receives the ActivityHandler stored as
            // consentCollector.
            ConsentCollectionFragment::class.java -> ConsentCollectionFragment(
                viewModelFactory,
                consentCollector
            )

            ConsentGateFragment::class.java -> ConsentGateFragment(viewModelFactory)
            ConsentParentConfirmationFragment::class.java -> ConsentParentConfirmationFragment(
                viewModelFactory
            )

            DashboardFragment::class.java -> DashboardFragment(viewModelFactory)
            VideoGroupInformationFragment::class.java -> VideoGroupInformationFragment(
                viewModelFactory
            )

            HomeFragment::class.java -> HomeFragment(viewModelFactory)
            LicensesFragment::class.java -> LicensesFragment(viewModelFactory)
            VideoGroupDetailsFragment::class.java -> VideoGroupDetailsFragment(viewModelFactory)
            SearchFragment::class.java -> SearchFragment(viewModelFactory)
            // Dialog fragments such as this one and AgeDialogFragment go through the same path,
            // because DialogFragment is a Fragment subclass.
            SecurityCodeDialogFragment::class.java -> SecurityCodeDialogFragment(viewModelFactory)
            SelectTimerFragment::class.java -> SelectTimerFragment(viewModelFactory)
            SettingsFragment::class.java -> SettingsFragment(viewModelFactory)
            SplashScreenFragment::class.java -> SplashScreenFragment(viewModelFactory)
            WebViewFragment::class.java -> WebViewFragment(viewModelFactory)
            AgeDialogFragment::class.java -> AgeDialogFragment(viewModelFactory)
            TechnicalErrorFragment::class.java -> TechnicalErrorFragment(viewModelFactory)
            DownloadsListFragment::class.java -> DownloadsListFragment(viewModelFactory)
            DownloadEditionDialogFragment::class.java -> DownloadEditionDialogFragment(viewModelFactory)
            DownloadsDetailFragment::class.java -> DownloadsDetailFragment(viewModelFactory)
            LogViewerFragment::class.java -> LogViewerFragment(viewModelFactory)
            DownloadErrorsFragment::class.java -> DownloadErrorsFragment(viewModelFactory)
            // Here the cast controller comes first and the ViewModel factory second. This is the
            // reverse of the other two-argument branches, where the factory comes first.
            CastFragment::class.java -> CastFragment(googleCastViews, viewModelFactory)
            DebugInfoFragment::class.java -> DebugInfoFragment(viewModelFactory)
            MiveZoFragment::class.java -> MiveZoFragment(viewModelFactory)
            DashboardInformationDialogFragment::class.java -> DashboardInformationDialogFragment(
                viewModelFactory
            )

            PodcastListFragment::class.java -> PodcastListFragment(viewModelFactory)
            // This branch and PodcastPlayerFragment receive the same PlayableController instance.
            TalleRexFragment::class.java -> TalleRexFragment(
                viewModelFactory,
                playableController
            )

            AudioInteractionDialogFragment::class.java -> AudioInteractionDialogFragment(
                viewModelFactory
            )

            PodcastPlayerFragment::class.java -> PodcastPlayerFragment(
                viewModelFactory,
                playableController
            )

            // A fragment class missing from this list reaches super.instantiate. That call fails
            // at runtime unless the class has a public no-argument constructor.
            MenuDialogFragment::class.java -> MenuDialogFragment(viewModelFactory)

            else -> super.instantiate(classLoader, className)
        }
    }
}
