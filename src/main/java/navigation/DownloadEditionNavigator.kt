/*
 * Navigator registered as "downloadEdition" that opens the download edition dialog whenever the
 * graph navigates to one of its destinations. createDestination ties those destinations to this
 * navigator, and navigate shows a freshly built dialog carrying the navigation arguments.
 */
package navigation

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.downloads.ui.DownloadEditionDialogFragment

@Navigator.Name("downloadEdition")
internal class DownloadEditionNavigator(
    private val manager: FragmentManager,
    private val viewModelFactory: ViewModelProvider.Factory,
) : Navigator<DownloadEditionNavigator.DownloadEditionDestination>() {

    override fun navigate(
        destination: DownloadEditionDestination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?,
    ): NavDestination? {
        DownloadEditionDialogFragment(viewModelFactory)
            .apply { arguments = args }
            .show(manager, DownloadEditionDialogFragment.tag)
        // Null keeps the back stack unchanged, matching popBackStack answering false.
        return null
    }

    override fun createDestination(): DownloadEditionDestination =
        DownloadEditionDestination(this)
  /**
   * The navigator has no entries of its own to remove.
   */
  override fun popBackStack(): Boolean = false

  class DownloadEditionDestination(downloadEditionNavigator: DownloadEditionNavigator) :
        NavDestination(downloadEditionNavigator)
}
