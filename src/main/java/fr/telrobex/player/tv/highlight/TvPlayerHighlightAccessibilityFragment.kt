/*
 * Hosts a leanback settings panel that lists highlights by their accessibility names and reports
 * the user's choice. The outer fragment starts an InnerFragment and copies its own listener and
 * highlights into it at that moment, so both must be set before the first screen starts. The inner
 * fragment inflates a custom list layout instead of real preferences and fills it from highlights
 * in order. A click sends the matching highlight to the listener and removes the inner fragment.
 * Tearing down the inner view then reports onClosed.
 */
package fr.telrobex.player.tv.highlight

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.leanback.preference.LeanbackSettingsFragmentCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import fr.telrobex.player.tv.R
import fr.telrobex.player.util.HighlightUtils
import fr.telrobex.player.webservice.model.highlights.Highlight

class TvPlayerHighlightAccessibilityFragment : LeanbackSettingsFragmentCompat() {

    companion object {
        fun newInstance() = TvPlayerHighlightAccessibilityFragment()
    }

    /**
     * Copied by reference into each InnerFragment only when it starts, so reassigning it later
     * does not reach an inner fragment already shown.
     */
    var listener: TvHighlightAccessibilityLayout.Listener? = null
    var highlights: List<Highlight> = listOf()

    override fun onPreferenceStartInitialScreen() {
        startPreferenceFragment(InnerFragment.newInstance(arguments).apply {
            listener = this@TvPlayerHighlightAccessibilityFragment.listener
            this.highlights = this@TvPlayerHighlightAccessibilityFragment.highlights
        })
    }

    override fun onPreferenceStartFragment(preferenceFragment: PreferenceFragmentCompat, preference: Preference): Boolean {
        return false
    }

    /**
     * Ignores preferenceScreen and pushes a fresh InnerFragment with the same arguments and data.
     */
    override fun onPreferenceStartScreen(
        preferenceFragment: PreferenceFragmentCompat,
        preferenceScreen: PreferenceScreen,
    ): Boolean {
        startPreferenceFragment(InnerFragment.newInstance(arguments).apply {
            listener = this@TvPlayerHighlightAccessibilityFragment.listener
            this.highlights = this@TvPlayerHighlightAccessibilityFragment.highlights
        })
        return true
    }

    class InnerFragment : LeanbackPreferenceFragmentCompat() {
        companion object {
            fun newInstance(arg: Bundle?) = InnerFragment().apply { arguments = arg }
        }

        /**
         * Lazy because requireView fails before onCreateView returns; the first access happens in
         * onViewCreated.
         */
        private val listView: ListView by lazy { requireView().findViewById(R.id.tv_ftv_player_highlight_accessibility_layout_list) }
        private lateinit var listAdapter: ArrayAdapter<String>

        var listener: TvHighlightAccessibilityLayout.Listener? = null
        var highlights: List<Highlight> = listOf()

        private fun initEcoModeView(context: Context) {
            listView.apply {
                // The index maps straight into highlights because loadItems builds titles in the
                // same order. For example, row 2 selects highlights[2].
                onItemClickListener = AdapterView.OnItemClickListener { _, _, index, _ ->
                    listener?.onHighlightSelected(highlights[index])
                    // Removing the fragment destroys its view, so onClosed follows every
                    // selection.
                    parentFragmentManager.beginTransaction().remove(this@InnerFragment).commit()
                }
                // Must be assigned before loadItems runs, because listAdapter is lateinit.
                listAdapter = ArrayAdapter(context, fr.telrobex.player.ui.R.layout.item_ftv_player_highlight_accessibility, ArrayList<String>())
                adapter = listAdapter
                loadItems()
            }
        }

        private fun loadItems() {
            // Produces one title per highlight, so an empty highlights list gives an empty list.
            val titles = highlights.map { HighlightUtils.getAccessibilityName(it) }
            listAdapter.clear()
            listAdapter.addAll(titles)
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Loads an empty screen; the visible UI comes from the layout returned by
            // onCreateView.
            addPreferencesFromResource(R.xml.tv_ftv_player_empty_settings)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View {
            // The superclass view is built and then discarded in favour of the inflated list
            // layout.
            super.onCreateView(inflater, container, savedInstanceState)
            return LayoutInflater.from(context).inflate(R.layout.tv_ftv_player_highlight_accessibility_layout, container, false)
        }

        override fun onDestroyView() {
            // Fires on every view teardown, whether the user picked an item or left by another
            // route.
            listener?.onClosed()

            super.onDestroyView()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            view.requestFocus()
            initEcoModeView(requireContext())
        }
    }
}
