/*
 * Navigator registered as "dashboardInformation" that turns navigation to its destinations into
 * showing the dashboard information dialog on the held FragmentManager.
 */
package navigation

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import information.DashboardInformationDialogFragment

@Navigator.Name("dashboardInformation")
internal class DashboardInformationNavigator(
    private val manager: FragmentManager,
    private val viewModelFactory: ViewModelProvider.Factory,
) : Navigator<DashboardInformationNavigator.DashboardInformationDestination>() {

    override fun navigate(
        destination: DashboardInformationDestination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?,
    ): NavDestination? {
        // A new fragment is built on every call, using the injected ViewModel factory and carrying
        // the navigation arguments.
        DashboardInformationDialogFragment(viewModelFactory)
            .apply { arguments = args }
            .show(manager, DashboardInformationDialogFragment.logTag)
        return null
    }

    override fun createDestination(): DashboardInformationDestination =
        DashboardInformationDestination(this)
  /**
   * Shown dialogs are not tracked here, so there is never an entry for this navigator to pop.
   */
  override fun popBackStack(): Boolean = false

    class DashboardInformationDestination(
        dashboardInformationNavigator: DashboardInformationNavigator,
    ) : NavDestination(dashboardInformationNavigator)
}
