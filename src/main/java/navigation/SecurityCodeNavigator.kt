/*
 * Navigator registered as "securityCode" that shows the security code dialog on the held
 * FragmentManager when its destinations are reached. Each call builds the dialog with the shared
 * ViewModel factory and hands it the navigation arguments.
 */
package navigation

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import securitycode.SecurityCodeDialogFragment

@Navigator.Name("securityCode")
internal class SecurityCodeNavigator(
    private val manager: FragmentManager,
    private val viewModelFactory: ViewModelProvider.Factory,
) : Navigator<SecurityCodeNavigator.SecurityCodeDestination>() {

    override fun navigate(
        destination: SecurityCodeDestination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?,
    ): NavDestination? {
        SecurityCodeDialogFragment(viewModelFactory)
            .apply { arguments = args }
            .show(manager, SecurityCodeDialogFragment.TAG)
        // Returning null leaves the back stack untouched, so popBackStack has no entry to pop.
        return null
    }

    override fun createDestination(): SecurityCodeDestination = SecurityCodeDestination(this)

      override fun popBackStack(): Boolean = false

  class SecurityCodeDestination(securityCodeNavigator: SecurityCodeNavigator) :
        NavDestination(securityCodeNavigator)
}
