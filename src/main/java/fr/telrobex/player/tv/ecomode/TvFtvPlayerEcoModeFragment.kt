/*
 * Shows a Leanback settings panel with one switch that turns eco mode on or off. The outer
 * fragment opens an InnerFragment and passes its listener down. The inner fragment inflates its
 * own layout and reads the stored eco-mode state to draw the title icon and the switch. Later
 * toggles redraw the panel and are reported through the listener. Tearing down the view sends
 * onClosed.
 */
package fr.telrobex.player.tv.ecomode

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.leanback.preference.LeanbackSettingsFragmentCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import fr.telrobex.player.tv.R
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.UserPrefsUtils

class TvFtvPlayerEcoModeFragment : LeanbackSettingsFragmentCompat() {

    companion object {
        fun newInstance(): TvFtvPlayerEcoModeFragment {
            return TvFtvPlayerEcoModeFragment()
        }
    }

    var listener: TvFtvEcoModeLayout.Listener? = null

    /**
     * The listener must be set before this runs, because it is copied into the inner fragment only
     * here and in onPreferenceStartScreen.
     */
    override fun onPreferenceStartInitialScreen() {
        val fragment = InnerFragment.newInstance(arguments)
        fragment.listener = listener
        startPreferenceFragment(fragment)
    }

    /**
     * Returning false leaves fragment-type preferences unhandled by this container.
     */
    override fun onPreferenceStartFragment(
        preferenceFragment: PreferenceFragmentCompat,
        preference: Preference
    ): Boolean {
        return false
    }

    /**
     * Any nested screen opens a fresh InnerFragment with the same arguments and listener, not the
     * clicked screen's content, and reports the event as handled.
     */
    override fun onPreferenceStartScreen(
        preferenceFragment: PreferenceFragmentCompat,
        preferenceScreen: PreferenceScreen
    ): Boolean {
        val fragment = InnerFragment.newInstance(arguments)
        fragment.listener = listener
        startPreferenceFragment(fragment)
        return true
    }

    class InnerFragment : LeanbackPreferenceFragmentCompat() {

        companion object {
            fun newInstance(args: Bundle?): InnerFragment {
                val fragment = InnerFragment()
                fragment.arguments = args
                return fragment
            }
        }

        /**
         * Loads an empty preference set, since the visible content comes from the layout inflated
         * in onCreateView.
         */
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.tv_ftv_player_empty_settings)
        }

        var listener: TvFtvEcoModeLayout.Listener? = null

        /**
         * Looked up lazily through requireView, so this and switchButton must not be touched
         * before the view exists.
         */
        private val titleView: TextView by lazy {
            requireView().findViewById<TextView>(R.id.tv_ftv_player_eco_layout_title)
        }

        private val switchButton: SwitchCompat by lazy {
            requireView().findViewById<SwitchCompat>(R.id.tv_ftv_player_eco_switch_button)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Super still runs for the base fragment's setup, but its view is discarded in favour
            // of the eco-mode layout.
            super.onCreateView(inflater, container, savedInstanceState)
            return LayoutInflater.from(context).inflate(R.layout.tv_ftv_player_eco_mode_layout, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Takes focus so that D-pad input reaches this panel as soon as it appears.
            view.requestFocus()
            val context = requireContext()
            initEcoModeView(context)
        }

        /**
         * Reports closing before super tears the view down.
         */
        override fun onDestroyView() {
            listener?.onClosed()
            super.onDestroyView()
        }

        private fun initEcoModeView(context: Context) {
            AccessibilityUtils.doAutoFocus(titleView)

            val ecoModeEnabled = UserPrefsUtils.isEcoModeEnabled(context)
            // Draws the stored state before the checked-change listener is attached, so this
            // initial isChecked assignment does not call onEcoModeEnabled.
            updateTvUI(ecoModeEnabled)
            // The state change itself is handled by the checked change listener below
            switchButton.setOnClickListener {
                switchButton.isChecked
            }

            switchButton.setOnCheckedChangeListener { _, isChecked ->
                onSwitchButtonClicked(isChecked)
            }

            // Tells the listener the panel is showing, with the stored state, not a user change.
            listener?.onEcoModeLayoutShow(ecoModeEnabled)
        }

        /**
         * Setting isChecked again inside updateTvUI to the same value does not fire the
         * checked-change listener a second time.
         */
        private fun onSwitchButtonClicked(isChecked: Boolean) {
            updateTvUI(isChecked)
            listener?.onEcoModeEnabled(isChecked)
        }

        /**
         * For example, true selects the enabled icon and the enabled label. The same path runs for
         * the initial draw and for each toggle.
         */
        private fun updateTvUI(isChecked: Boolean) {
            val titleImageRessource = if (isChecked) {
                fr.telrobex.player.ui.R.drawable.ftv_player_ic_eco_enabled_small
            } else {
                fr.telrobex.player.ui.R.drawable.ftv_player_ic_eco_disabled_small
            }

            titleView.setCompoundDrawablesWithIntrinsicBounds(titleImageRessource, 0, 0, 0)
            switchButton.isChecked = isChecked
            switchButton.text = if (isChecked) {
                resources.getString(fr.telrobex.player.ui.R.string.ftv_player_eco_switch_button_text_enabled)
            } else {
                resources.getString(fr.telrobex.player.ui.R.string.ftv_player_eco_switch_button_text_disabled)
            }
        }
    }
}
