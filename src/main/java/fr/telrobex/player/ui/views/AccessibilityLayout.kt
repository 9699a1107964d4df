/*
 * A player panel that lists audio and subtitle tracks as radio buttons and reports the user's
 * picks to a Listener. The host pushes detected track lists through onAudioTrackDetected and
 * onSubtitlesTrackDetected, and the current choices through onAudioTrackSelected and
 * onSubtitlesTrackSelected, which only store them. A rebuild empties a RadioGroup, adds a title,
 * inflates one radio per entry with its index as id, checks the stored choice or the first entry,
 * then bolds the checked radio. onAttachedToWindow replays the stored lists, and padding plus the
 * guideline percent are reapplied on configuration and dimension changes.
 */
package fr.telrobex.player.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.provider.Settings
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.extensions.getIcon
import fr.telrobex.player.ui.R
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.ContextUtil
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.logger.Log

import java.util.Arrays

@SuppressLint("ViewConstructor", "InlinedApi")
class AccessibilityLayout(context: Context) : ConstraintLayout(context),
  IFtvControllerItemView {
  /**
   * Both fonts are swapped by onCheckChanged so the checked radio is bold and the others regular.
   */
  private val fontRegular by lazy {
    ResourcesCompat.getFont(context, R.font.font_ftv_brown_regular)
  }
  private val fontBold by lazy {
    ResourcesCompat.getFont(context, R.font.font_ftv_brown_bold)
  }
  private val textColor by lazy { ContextCompat.getColor(context, R.color.ftv_player_accessibility_text) }
  /**
   * Label and content description of the first subtitle entry, the one that turns subtitles off.
   */
  private val disabledString by lazy {
    resources.getString(R.string.ftv_player_subtitle_dialog_none_text)
  }

  /**
   * These lookups must first run after the layout is inflated in init, since lazy keeps whatever
   * the first findViewById returns.
   */
  private val audioRadioGroup by lazy { findViewById<RadioGroup>(R.id.accessibility_audio_radio) }
  private val subtitlesRadioGroup by lazy { findViewById<RadioGroup>(R.id.accessibility_subtitles_radio) }
  private val closeView by lazy { findViewById<View>(R.id.accessibility_close) }
  private val settingsView by lazy { findViewById<TextView>(R.id.accessibility_settings) }
  private val verticalGuideline by lazy { findViewById<Guideline>(R.id.ftv_accessibility_guideline) }

  /**
   * The lists hold the caller's list object as passed in, and are what each new detection is
   * compared against.
   */
  private var subtitlesTrackCodesEnabled = arrayListOf<TrackFormat>()
  private var subtitlesTrackCodeSelected: TrackFormat? = null
  private var audioTrackCodesEnabled = arrayListOf<TrackFormat>()
  private var audioTrackCodeSelected: TrackFormat? = null

  interface Listener {
    fun onAudioSelected(track: TrackFormat)
    fun onSubtitleSelected(track: TrackFormat?)

    fun onAccessibilityClosed()
    fun onAccessibilitySettings()
  }

  var listener: Listener? = null

  init {

    // Inflating into this view comes first because every lazy view lookup below depends on it.
    LayoutInflater.from(context).inflate(R.layout.include_ftv_accessibility, this)

    setBackgroundColor(ContextCompat.getColor(context, R.color.ftv_player_dark))

    // Manage layout
    setPadding()

    audioRadioGroup.setOnCheckedChangeListener { group, i -> onCheckChanged(group, i) }
    subtitlesRadioGroup.setOnCheckedChangeListener { group, i -> onCheckChanged(group, i) }

    closeView.setOnClickListener {
      listener?.onAccessibilityClosed()
    }

    settingsView.setOnClickListener {
      try {
        // Without an Activity, nothing is launched but the listener is still notified; if starting
        // the intent throws, the error is logged and the listener is skipped.
        ContextUtil.getActivity(context)?.let { activity ->
          val intent = Intent(Settings.ACTION_CAPTIONING_SETTINGS)
          activity.startActivityForResult(intent, 0)
        }
        listener?.onAccessibilitySettings()
      } catch (e: Exception) {
        Log.e(
          AccessibilityLayout::class.java.simpleName,
          "Exception when starting captioning settings: ${e.message}"
        )
      }
    }

    // Underline the captioning settings link
    settingsView.run {
      val content = SpannableString(text)
      // Flags 0 with the range 0..length underline the whole link text.
      content.setSpan(UnderlineSpan(), 0, content.length, 0)
      text = content
    }
  }

  /**
   * This view becomes child 0 of a group, ahead of the radios, and is not a radio button.
   */
  private fun createAccessibilityTitleView(titleId: Int) : TextView {

    /* Params */
    val params = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    )
    params.leftMargin = resources.getDimensionPixelSize(R.dimen.ftv_player_accessibility_title_marginleft)

    return TextView(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ftv_player_accessibility_title))
      setTextColor(textColor)
      text = context.getString(titleId)
      typeface = ResourcesCompat.getFont(context, R.font.font_ftv_brown_bold)
      layoutParams = params
    }
  }

  private fun manageAutoFocus() {
    // The first child of a built group is its title view, so focus lands on that header; audio
    // wins over subtitles, and with both groups empty null is passed.
    val view: View? = when {
      audioRadioGroup.childCount > 0 -> audioRadioGroup.getChildAt(0)
      subtitlesRadioGroup.childCount > 0 -> subtitlesRadioGroup.getChildAt(0)
      else -> null
    }
    AccessibilityUtils.doAutoFocus(view)
  }

  /**
   * The title TextView fails the cast and is skipped; when newId is -1 (nothing checked) every
   * radio gets the regular font.
   */
  private fun onCheckChanged(group: RadioGroup, newId: Int) {
    (0 until group.childCount).forEach {
      (group.getChildAt(it) as? AppCompatRadioButton)?.apply {
        typeface = if (this.id == newId) {
          fontBold
        } else {
          fontRegular
        }
      }
    }
  }

  private fun shouldRefreshAudioMenu(audioTracksDetected: ArrayList<TrackFormat>): Boolean {
    // Arrays.equals compares elements with equals, so a list with the same tracks in the same
    // order counts as unchanged. Because radio ids equal track indices, a checked id of 0 means
    // the first track is shown as checked; if the stored choice differs, for example B in [A, B],
    // the menu is rebuilt so B gets checked.
    return !Arrays.equals(audioTracksDetected.toArray(), audioTrackCodesEnabled.toArray()) ||
            (audioRadioGroup.checkedRadioButtonId == 0 && audioTrackCodesEnabled.size > 0 && audioTrackCodeSelected != audioTrackCodesEnabled[0])
  }

  private fun shouldRefreshSubtitlesMenu(subtitleTracksDetected: ArrayList<TrackFormat>): Boolean {
    // Here id 0 is the "none" entry, so a rebuild is forced when "none" is checked while a
    // subtitle track is stored as selected.
    return !Arrays.equals(
      subtitleTracksDetected.toArray(),
      subtitlesTrackCodesEnabled.toArray()
    ) ||
            (subtitlesRadioGroup.checkedRadioButtonId == 0 && subtitlesTrackCodeSelected != null)
  }

  /**
   * Only the data is reset; the radio groups keep their views until the next rebuild.
   */
  fun clear() {
    subtitlesTrackCodesEnabled.clear()
    subtitlesTrackCodeSelected = null
    audioTrackCodesEnabled.clear()
    audioTrackCodeSelected = null
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Each list is passed against itself, so it always compares equal and a rebuild happens only
    // through the checked-id-0 condition.
    onAudioTrackDetected(audioTrackCodesEnabled)
    onSubtitlesTrackDetected(subtitlesTrackCodesEnabled)
    manageAutoFocus()
  }

  fun onAudioTrackDetected(audioTracksDetected: ArrayList<TrackFormat>?) {
    if (audioTracksDetected != null && shouldRefreshAudioMenu(audioTracksDetected)) {
      audioTrackCodesEnabled = audioTracksDetected
      audioRadioGroup.apply {

        /* Clean old views */
        removeAllViews()
        // Clearing the check after removing the children resets checkedRadioButtonId to -1, so no
        // stale id survives into the rebuild.
        clearCheck()

        /* Add title */
        val title = createAccessibilityTitleView(R.string.ftv_player_accessibility_dialog_audio_text)
        addView(title)

        /* Add tracks */
        for (index in 0 until audioTrackCodesEnabled.size) {
          val track = audioTrackCodesEnabled[index]
          val radio = (LayoutInflater.from(this@AccessibilityLayout.context).inflate(
            R.layout.item_accessibility_radio,
            audioRadioGroup, false
          ) as AppCompatRadioButton).also {
            it.id = index
          }
          // The radio is added before isChecked is set so the RadioGroup tracks its checked state
          // and keeps a single selection.
          addView(radio)

          radio.text = track.name
          radio.contentDescription = track.contentDescription
          radio.isChecked =
            isDefaultAudioTrackSelected(audioTracksDetected) && index == 0 || track == audioTrackCodeSelected
          // The listener is attached after the initial check, so building the menu does not report
          // a selection.
          radio.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
              listener?.onAudioSelected(track)
            }
          }

          /* Set the icon */
          radio.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, track.getIcon() ?: 0, 0)
        }

        /* Set the fonts */
        onCheckChanged(audioRadioGroup, audioRadioGroup.checkedRadioButtonId)
      }
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    setPadding()
  }

  /**
   * isFullScreen only affects whether the captioning settings link is shown.
   */
  fun onSubtitlesTrackDetected(
    subtitlesTracksCodesDetected : ArrayList<TrackFormat>?,
    isFullScreen: Boolean = false)
  {
    if (subtitlesTracksCodesDetected != null && shouldRefreshSubtitlesMenu(subtitlesTracksCodesDetected)) {
      subtitlesTrackCodesEnabled = subtitlesTracksCodesDetected
      subtitlesRadioGroup.apply {
        removeAllViews()
        clearCheck()
        val isSubtitleAvailable = subtitlesTrackCodesEnabled.isNotEmpty()
        // With an empty list the group is left with no title and no radios.
        if(isSubtitleAvailable) {

          val title =
            createAccessibilityTitleView(R.string.ftv_player_accessibility_dialog_subtitle_text)
          addView(title)

          /* Add tracks, the first entry disables subtitles */
          for (index in 0..subtitlesTrackCodesEnabled.size) {
            val radio = (LayoutInflater.from(this@AccessibilityLayout.context).inflate(
              R.layout.item_accessibility_radio,
              subtitlesRadioGroup, false
            ) as AppCompatRadioButton).also {
              it.id = index
            }
            addView(radio)

            radio.text = if (index == 0) {
              disabledString
            } else {
              subtitlesTrackCodesEnabled[index - 1].name
            }
            radio.contentDescription = if (index == 0) {
              disabledString
            } else {
              subtitlesTrackCodesEnabled[index - 1].contentDescription
            }

            radio.isChecked =
              isDefaultSubtitleTrackSelected(subtitlesTracksCodesDetected) && index == 0 || (index > 0 && subtitlesTrackCodesEnabled[index - 1] == subtitlesTrackCodeSelected)
            // Each radio captures its own track, null for the "none" entry, so picking it reports
            // onSubtitleSelected(null).
            val track = if (index > 0) subtitlesTrackCodesEnabled[index - 1] else null
            radio.setOnCheckedChangeListener { _, isChecked ->
              if (isChecked) {
                listener?.onSubtitleSelected(track)
              }
            }

            /* Set the icon */
            if (index > 0) {
              radio.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, subtitlesTrackCodesEnabled[index - 1].getIcon() ?: 0, 0)
            }
          }

          /* Set the fonts */
          onCheckChanged(subtitlesRadioGroup, subtitlesRadioGroup.checkedRadioButtonId)
        }

        /* Accessibility settings view for captions */
        settingsView.visibility = if (shouldDisplaySettingsView(isFullScreen)) View.VISIBLE else View.GONE
      }
    }
  }

  override fun updateDimensions() {
    setPadding()
  }

  fun setPadding() {
    // Left and bottom padding come from dimensions, with top and right at zero. The guideline
    // percent is an integer resource divided by 100, so 40 becomes 0.4.
    setPadding(
      getDimen(R.dimen.ftv_player_accessibility_padding_left), 0, 0,
      getDimen(R.dimen.ftv_player_accessibility_padding_bottom)
    )

    ((resources.getInteger(R.integer.ftv_player_accessibility_guideline_percent) / 100f).let { percentage ->
      verticalGuideline?.setGuidelinePercent(percentage)
    })

    requestLayout()
  }

  /**
   * The first audio track is the default when nothing is stored or the stored track is not in the
   * new list.
   */
  private fun isDefaultAudioTrackSelected(audioTracks: ArrayList<TrackFormat>): Boolean {
    return audioTrackCodeSelected == null || !audioTracks.contains(audioTrackCodeSelected)
  }

  private fun isDefaultSubtitleTrackSelected(subtitleTracks: ArrayList<TrackFormat>): Boolean {
    return subtitlesTrackCodeSelected == null || !subtitleTracks.contains(subtitlesTrackCodeSelected)
  }

  private fun shouldDisplaySettingsView(isFullScreen: Boolean): Boolean {
    // The link appears only in full screen or on a tablet, and then only if at least one subtitle
    // track is known.
    return if (!isFullScreen && !DeviceUtil.isTabletDevice(context)) {
      false
    } else {
      subtitlesTrackCodesEnabled.size > 0
    }
  }

  fun onAudioTrackSelected(audioTrack: TrackFormat?) {
    // Only stored; the menu reflects it at the next rebuild from a detection or from attaching.
    audioTrackCodeSelected = audioTrack
  }

  fun onSubtitlesTrackSelected(subtitleTrack: TrackFormat?) {
    subtitlesTrackCodeSelected = subtitleTrack
  }

  fun setFullScreenEnabled(isFullScreen: Boolean) {
    // Uses the subtitle list stored at the last rebuild, not a fresh one.
    settingsView.visibility = if (shouldDisplaySettingsView(isFullScreen)) View.VISIBLE else View.GONE
  }

}
