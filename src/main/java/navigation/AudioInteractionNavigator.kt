/*
 * Navigator registered as "audioInteraction"; reaching one of its destinations shows the audio
 * interaction dialog rather than a new screen. Each navigate call creates a new dialog fragment
 * from the shared ViewModel factory and passes the navigation Bundle, which may be null, as its
 * arguments.
 */
package navigation

import android.os.Bundle
import audiodialog.AudioInteractionDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

@Navigator.Name("audioInteraction")
internal class AudioInteractionNavigator(
    private val manager: FragmentManager,
    private val viewModelFactory: ViewModelProvider.Factory,
) : Navigator<AudioInteractionNavigator.AudioInteractionDestination>() {

    override fun navigate(
        destination: AudioInteractionDestination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Extras?,
    ): NavDestination? {
        AudioInteractionDialogFragment(viewModelFactory)
            .apply { arguments = args }
            .show(manager, AudioInteractionDialogFragment.tag)
        // Null records no destination, so the back stack is left as it was.
        return null
    }

    override fun createDestination(): AudioInteractionDestination =
        AudioInteractionDestination(this)
  override fun popBackStack(): Boolean = false

    class AudioInteractionDestination(audioInteractionNavigator: AudioInteractionNavigator) :
        NavDestination(audioInteractionNavigator)
}
