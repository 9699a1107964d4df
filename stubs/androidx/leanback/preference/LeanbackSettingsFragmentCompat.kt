// Stand-in for androidx.leanback.preference.LeanbackSettingsFragmentCompat (leanback-preference):
// not served by the registry. Hosts the preference fragments in one child container, as the real one.
package androidx.leanback.preference

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat

abstract class LeanbackSettingsFragmentCompat : Fragment(),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback,
    PreferenceFragmentCompat.OnPreferenceStartScreenCallback {

    private val containerId = View.generateViewId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        FrameLayout(inflater.context).apply { id = containerId }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) onPreferenceStartInitialScreen()
    }

    abstract fun onPreferenceStartInitialScreen()

    /** Shows [fragment] in the settings container; a later one goes on the back stack. */
    fun startPreferenceFragment(fragment: Fragment) {
        val first = childFragmentManager.findFragmentById(containerId) == null
        childFragmentManager.beginTransaction().replace(containerId, fragment).apply {
            if (!first) addToBackStack(null)
        }.commit()
    }

    /**
     * This shows the fragment in the same preference container, unlike the library, which shows
     * immersive fragments in a separate container laid over the settings.
     */
    fun startImmersiveFragment(fragment: Fragment) = startPreferenceFragment(fragment)
}
