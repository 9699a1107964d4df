/*
 * Stores the audio and subtitle tracks the player reports, along with the user's current choice
 * for each. show builds an accessibility fragment from that state and places it in this view's
 * container. Each detection call replaces the whole list. A null detection clears the list.
 */
package fr.telrobex.player.tv.subtitles

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import fr.telrobex.player.core.video.TrackFormat

@SuppressLint("ViewConstructor", "InlinedApi")
class TvFtvAccessibilityLayout(context: Context) : FrameLayout(context) {

    private var audioTrackCodeSelected: TrackFormat? = null
    private var subtitlesTrackCodeSelected: TrackFormat? = null
    private var subtitlesTrackCodesEnabled = arrayListOf<TrackFormat>()
    private var audioTrackCodesEnabled = arrayListOf<TrackFormat>()

    fun canShowLayout(): Boolean {
        // For example, no subtitles and one audio track gives false. One subtitle, or two audio
        // tracks, gives true.
        return subtitlesTrackCodesEnabled.size > 0 || audioTrackCodesEnabled.size > 1
    }

    fun getAudioTrack(position: Int): TrackFormat? {
        // Returns null when the position is out of range.
        return audioTrackCodesEnabled.getOrNull(position)
    }

    fun getAudioTrackNumber(): Int {
        return audioTrackCodesEnabled.size
    }

    fun getSubtitleTrack(position: Int): TrackFormat? {
        //Substract 1 because position 0 is not a subtitle track
        return if (position > 0) {
            // For example, position 1 reads index 0, and a position past the list size returns
            // null.
            subtitlesTrackCodesEnabled.getOrNull(position - 1)
        } else null
    }

    fun getSubtitleTrackNumber(): Int {
        return subtitlesTrackCodesEnabled.size
    }

    fun onAudioTrackDetected(trackFormats: ArrayList<TrackFormat>?) {
        // Clearing first makes null input leave an empty list.
        audioTrackCodesEnabled.clear()
        if (trackFormats != null) audioTrackCodesEnabled.addAll(trackFormats)
    }

    fun onAudioTrackSelected(trackFormat: TrackFormat?) {
        audioTrackCodeSelected = trackFormat
    }

    fun onSubtitlesTrackDetected(trackFormats: ArrayList<TrackFormat>?) {
        subtitlesTrackCodesEnabled.clear()
        if (trackFormats != null) subtitlesTrackCodesEnabled.addAll(trackFormats)
    }

    fun onSubtitlesTrackSelected(trackFormat: TrackFormat?) {
        subtitlesTrackCodeSelected = trackFormat
    }

    fun show(listener: Listener) {
        // Uses the state held at call time, so call this after the detection and selection
        // updates.
        val fragment = TvFtvPlayerAccessibilityFragment.newInstance(
                subtitlesTrackCodesEnabled,
                subtitlesTrackCodeSelected,
                audioTrackCodesEnabled,
                audioTrackCodeSelected)
        fragment.listener = listener
        (context as? FragmentActivity)?.let {
            it.supportFragmentManager?.beginTransaction()
                    ?.replace(this@TvFtvAccessibilityLayout.id, fragment)
                    ?.addToBackStack(null)
                    ?.commit()
        }
    }

    interface Listener {
        fun onSubtitleSelected(index: Int)
        fun onAudioSelected(index: Int)
        fun onClosed()
    }
}
