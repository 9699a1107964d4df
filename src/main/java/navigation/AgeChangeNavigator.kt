/*
 * Navigator registered as "ageChange" that shows the age dialog as a pop-up instead of changing
 * screens. The graph gets its destinations from createDestination, and navigate builds the dialog
 * with the held ViewModel factory, gives it the navigation arguments and shows it on the held
 * FragmentManager.
 */
package navigation

import android.os.Bundle
import selreza.AgeDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

@Navigator.Name("ageChange")
internal class AgeChangeNavigator(
    private val manager: FragmentManager,
    private val viewModelFactory: ViewModelProvider.Factory,
) : Navigator<AgeChangeNavigator.AgeChangeDestination>() {

    override fun navigate(
        destination: AgeChangeDestination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?,
    ): NavDestination? {
        AgeDialogFragment(viewModelFactory)
            .apply { arguments = args }
            .show(manager, AgeDialogFragment.tag)
        // Returning null adds nothing to the back stack, so popBackStack has no entry to undo.
        return null
    }

    override fun createDestination(): AgeChangeDestination = AgeChangeDestination(this)
  override fun popBackStack(): Boolean = false

  class AgeChangeDestination(ageChangeNavigator: AgeChangeNavigator) :
        NavDestination(ageChangeNavigator)
}
