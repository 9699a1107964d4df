/*
 * Shows the player's audio and subtitle tracks as two radio groups on a Leanback settings screen
 * and reports the viewer's choices by position. The outer fragment only opens InnerFragment,
 * passing on its own arguments Bundle and its listener. InnerFragment reads the track lists and
 * current tracks from that Bundle, builds one radio button per track, and checks and bolds the
 * current one. A shared click handler keeps one button checked per group and calls the listener
 * with the clicked index. The subtitle list gets an extra leading "none" entry, which shifts
 * subtitle indices by one.
 */
package fr.telrobex.player.tv.subtitles

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.leanback.preference.LeanbackPreferenceFragmentCompat
import androidx.leanback.preference.LeanbackSettingsFragmentCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.extensions.children
import fr.telrobex.player.extensions.getIcon
import fr.telrobex.player.tv.R
import fr.telrobex.player.ui.R as UiR

class TvFtvPlayerAccessibilityFragment : LeanbackSettingsFragmentCompat() {

    var listener: TvFtvAccessibilityLayout.Listener? = null

    override fun onPreferenceStartInitialScreen() {
        // The listener is copied when the inner fragment is created, so it must be set on this
        // fragment before the initial screen starts; setting it later does not reach an inner
        // fragment that is already shown.
        val fragment = InnerFragment.newInstance(arguments)
                .apply { listener = this@TvFtvPlayerAccessibilityFragment.listener }
        startPreferenceFragment(fragment)
    }

    /**
     * Any nested screen opens a fresh InnerFragment with the same arguments and listener, not the
     * requested screen; returning true marks the request as handled.
     */
    override fun onPreferenceStartScreen(preferenceFragment: PreferenceFragmentCompat, preferenceScreen: PreferenceScreen): Boolean {
        val fragment = InnerFragment.newInstance(arguments)
        fragment.listener = this.listener
        startPreferenceFragment(fragment)
        return true
    }

    /**
     * Returning false leaves fragment-based preferences unhandled here.
     */
    override fun onPreferenceStartFragment(preferenceFragment: PreferenceFragmentCompat, preference: Preference): Boolean {
        return false
    }

    class InnerFragment : LeanbackPreferenceFragmentCompat() {

        var listener: TvFtvAccessibilityLayout.Listener? = null

        /**
         * These lookups call requireView, so they must first be read after onCreateView has
         * returned a view.
         */
        private val audioRadioGroup by lazy { requireView().findViewById<RadioGroup>(R.id.tv_ftv_player_accessibility_audio_radio_group) }
        private val subtitlesRadioGroup by lazy { requireView().findViewById<RadioGroup>(R.id.tv_ftv_player_accessibility_subtitles_radio_group) }
        private val subtitlesRadioGroupLabel by lazy { requireView().findViewById<TextView>(R.id.tv_ftv_player_accessibility_subtitles_radio_group_label) }
        /**
         * Null when the arguments are missing, in which case the audio group stays empty.
         */
        private val audioList by lazy { arguments?.getParcelableArrayList<TrackFormat>(KEY_AUDIO_LIST) }
        private val audioSelected by lazy { arguments?.getParcelable<TrackFormat>(KEY_AUDIO) }
        // The leading null entry stands for "no subtitles"
        private val subtitleList: List<TrackFormat?> by lazy {
            (arguments?.getParcelableArrayList<TrackFormat>(KEY_SUBTITLE_LIST)!!)
                    .toMutableList<TrackFormat?>()
                    .apply { add(0, null) }
        }
        /**
         * A null current subtitle matches the leading null entry, so indexOf gives 0 and "none" is
         * checked.
         */
        private val subtitleSelected by lazy { arguments?.getParcelable<TrackFormat>(KEY_SUBTITLE) }
        private val fontRegular: Typeface? by lazy { ResourcesCompat.getFont(requireContext(), UiR.font.font_ftv_brown_regular) }
        private val fontBold: Typeface? by lazy { ResourcesCompat.getFont(requireContext(), UiR.font.font_ftv_brown_bold) }

        /**
         * The group is chosen by whether the clicked view belongs to the audio group; any other
         * view is treated as a subtitle button.
         */
        private val clickListener = View.OnClickListener { view ->

            val isAudio = audioRadioGroup.children().contains(view)
            val radioGroup = if (isAudio) audioRadioGroup else subtitlesRadioGroup

            // The reported index is the child position: for subtitles, child 0 is "none", so
            // clicking the third button reports 2, the second track of the list passed to
            // newInstance.
            for ((index, view2) in radioGroup.children().withIndex()) {
                if (view2 == view) {
                    if (isAudio) {
                        listener?.onAudioSelected(index)
                    } else {
                        listener?.onSubtitleSelected(index)
                    }
                }
                // Assumes every child of the group is a RadioButton.
                val radio = view2 as RadioButton
                // Checks only the clicked button, unchecks the rest, and updates each one's
                // typeface to match.
                radio.isChecked = view2 == view
                radio.refreshRadioButton()
            }
            if (view is RadioButton) {
                view.isChecked = true
            }
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            addPreferencesFromResource(R.xml.tv_ftv_player_accessibility_settings)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The base view is built but discarded; the fragment shows its own inflated layout
            // instead.
            super.onCreateView(inflater, container, savedInstanceState)
            return LayoutInflater.from(context).inflate(R.layout.tv_ftv_player_accessibility_fragment, container, false)
        }

        override fun onDestroyView() {
            // The listener hears onClosed before the base class tears the view down.
            listener?.onClosed()
            super.onDestroyView()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            initAudioRadioGroup()
            // More than one entry means at least one real subtitle besides the added "none";
            // otherwise the subtitle label is hidden and the group stays empty.
            if (subtitleList.size > 1) {
                initSubtitlesRadioGroup()
            } else {
                subtitlesRadioGroupLabel.visibility = View.GONE
            }
            refreshRadioGroups()
        }

        private fun initSubtitlesRadioGroup() {
            // For [none, FR, EN] with EN current, selectedIndex is 2; a current subtitle absent
            // from the list gives -1.
            val selectedIndex = subtitleList.indexOf(subtitleSelected)
            subtitleList.forEachIndexed { index, trackFormat ->
                val radioButton = buildRadioButton(subtitlesRadioGroup).apply {
                    text = trackFormat?.name ?: resources.getString(UiR.string.ftv_player_subtitle_dialog_none_text)
                    // "none" is checked for index 0 and also for -1, so an unknown current
                    // subtitle falls back to "none".
                    isChecked = if (trackFormat == null) {
                        selectedIndex <= 0
                    } else {
                        index == selectedIndex
                    }
                    // The position is 1-based and the total counts the added "none" entry, e.g. "2
                    // of 3" for FR above.
                    contentDescription = getString(R.string.ftv_player_settings_accessibility,
                            getString(UiR.string.ftv_player_accessibility_dialog_subtitle_text),
                            index + 1, subtitleList.size,
                            trackFormat?.contentDescription)
                    setOnClickListener(clickListener)
                    // A zero resource id means no end drawable.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, trackFormat?.getIcon() ?: 0, 0)
                }
                subtitlesRadioGroup?.addView(radioButton)
            }
        }

        private fun initAudioRadioGroup() {
            // -1 when there is no audio list or the current track is not in it.
            val selectedIndex: Int = audioList?.indexOf(audioSelected) ?: -1
            audioList?.forEachIndexed { index, trackFormat ->
                val radioButton = buildRadioButton(audioRadioGroup)
                radioButton.apply {
                    text = trackFormat.name
                    // The first track is checked when it is current, when the current track is
                    // missing, or when it is null; e.g. [A, B, C] with an unknown current track
                    // checks A.
                    isChecked = if (index > 0) {
                        index == selectedIndex
                    } else {
                        selectedIndex <= 0
                    }
                    contentDescription = getString(R.string.ftv_player_settings_accessibility,
                            getString(UiR.string.ftv_player_accessibility_dialog_audio_text),
                            index + 1, audioList!!.size,
                            trackFormat.contentDescription)
                    setOnClickListener(clickListener)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, trackFormat.getIcon() ?: 0, 0)
                }
                audioRadioGroup?.addView(radioButton)
            }
        }

        private fun buildRadioButton(radioGroup: RadioGroup): RadioButton {
            // The group is passed so layout params are resolved, but the button is not attached;
            // callers add it themselves.
            return LayoutInflater.from(context).inflate(UiR.layout.item_accessibility_radio, radioGroup, false) as RadioButton
        }

        /**
         * Runs after the initial checked states are set so that only the checked buttons start
         * bold.
         */
        private fun refreshRadioGroups() {
            audioRadioGroup?.children()?.forEach { view ->
                (view as? RadioButton)?.refreshRadioButton()
            }
            // The size check skips the subtitle group when it was left empty.
            subtitlesRadioGroup?.children()?.takeIf { it.size > 1 }?.let {
                for (view in it) {
                    (view as? RadioButton)?.refreshRadioButton()
                }
            }
        }

        private fun RadioButton.refreshRadioButton() {
            // Checked buttons use the bold font, others the regular one; a null font leaves the
            // default typeface.
            typeface = if (isChecked) fontBold else fontRegular
        }

        companion object {
            fun newInstance(arg: Bundle?): InnerFragment {
                return InnerFragment().apply {
                    // The Bundle is set as is, so the inner fragment reads the same keys the outer
                    // newInstance wrote.
                    arguments = arg
                }
            }
        }
    }

    companion object {

        private const val KEY_SUBTITLE_LIST = "subtitle_list"
        private const val KEY_SUBTITLE = "subtitle_item"
        private const val KEY_AUDIO_LIST = "audio_list"
        private const val KEY_AUDIO = "audio_item"

        /**
         * A null currentSubtitle selects "none"; a null currentAudio selects the first audio
         * track.
         */
        fun newInstance(subtitleList: ArrayList<TrackFormat>, currentSubtitle: TrackFormat?, audioList: ArrayList<TrackFormat>, currentAudio: TrackFormat?): TvFtvPlayerAccessibilityFragment {
            val fragment = TvFtvPlayerAccessibilityFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_SUBTITLE_LIST, subtitleList)
            bundle.putParcelable(KEY_SUBTITLE, currentSubtitle)
            bundle.putParcelableArrayList(KEY_AUDIO_LIST, audioList)
            bundle.putParcelable(KEY_AUDIO, currentAudio)
            fragment.arguments = bundle
            return fragment
        }
    }
}
