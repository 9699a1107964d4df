/*
 * Builds a player settings panel with a main menu (video quality, playback speed, auto-next
 * switch) and a sub-menu of radio choices that slides in over it. The host sets listener, then
 * passes state in through onMediaPlayingStarted, onVideoTrackDetected and onVideoHeightChanged.
 * Attaching the view reads the stored speed, animates the panel in and fills in the menu texts.
 * Tapping a menu row builds the radio list and runs toggleAnim(true); picking a new value reports
 * it to the listener, updates the row text and calls hide(), which on phones slides the panel off
 * screen before close() resets the menu and calls onSettingsClosed. Tablets skip the panel slide
 * and use a fixed-width panel pinned to the end edge.
 */
package fr.telrobex.player.ui.views

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import fr.telrobex.player.anims.AnimManager
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.ui.R
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.util.UserPrefsUtils

/**
 * Only a Context constructor exists, so the panel is built in code rather than inflated from
 * layout XML, which would need a constructor taking an AttributeSet.
 */
@SuppressLint("ViewConstructor", "InlinedApi")
class SettingsLayout(context: Context) : RelativeLayout(context), IFtvControllerItemView {

    companion object {
        /**
         * Prefix put in front of non-default speed labels by getSpeedLabel and stripped again by
         * getFormattedSpeedValueContentDescription.
         */
        private const val X = "x"
        /**
         * Values stored in indexSettingsItemSelected to record which sub-menu is open, so
         * updateDimensions can rebuild the right list.
         */
        const val QUALITY_ITEM = 0
        const val SPEED_ITEM = 1
        const val ANIMATION_DURATION_100 = 100L
        const val ANIMATION_DURATION_250 = 250L
        const val ANIMATION_DURATION_320 = 320L
        const val ANIMATION_DELAY_0 = 0L
        const val ANIMATION_DELAY_100 = 100L
        const val ANIMATION_ALPHA_1 = 1.0f
        const val ANIMATION_ALPHA_0 = 0f
    }

    /**
     * Each lazy lookup resolves on first access, so none of these may be touched before the
     * inflate call in init; the first uses are the listener wiring and refreshPadding that follow
     * it.
     */
    private val closeView: View by lazy { findViewById<View>(R.id.settings_close) }
    private val subMenuTitle: TextView by lazy { findViewById<TextView>(R.id.settings_sub_menu_title) }
    private val backView: ImageView by lazy { findViewById<ImageView>(R.id.settings_back) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.settings_title) }
    private val principalLayout: View by lazy { findViewById<View>(R.id.settings_principal_layout) }
    private val autoNextView: SwitchCompat by lazy { findViewById<SwitchCompat>(R.id.settings_auto_next) }
    private val qualityView: View by lazy { findViewById<View>(R.id.settings_quality_video) }
    /**
     * The quality and speed rows inflate the same item layout with the same child ids, so each
     * label and value is looked up inside its own row rather than from the root.
     */
    private val qualityItemLabel: TextView by lazy {
        qualityView.findViewById<TextView>(R.id.settings_item_label)
    }
    private val qualityItemValue: TextView by lazy {
        qualityView.findViewById<TextView>(R.id.settings_item_value)
    }
    private val speedView: View by lazy { findViewById<View>(R.id.settings_speed_video) }
    private val speedItemLabel: TextView by lazy {
        speedView.findViewById<TextView>(R.id.settings_item_label)
    }
    private val speedItemValue: TextView by lazy {
        speedView.findViewById<TextView>(R.id.settings_item_value)
    }
    private val detailsView: RadioGroup by lazy { findViewById<RadioGroup>(R.id.settings_details) }
    private val fontRegular: Typeface? by lazy { ResourcesCompat.getFont(context, R.font.font_ftv_brown_regular) }
    private val fontBold: Typeface? by lazy { ResourcesCompat.getFont(context, R.font.font_ftv_brown_bold) }
    private val colorText by lazy { ContextCompat.getColor(context, R.color.ftv_player_white) }
    private val colorTextDisable by lazy { ContextCompat.getColor(context, R.color.ftv_player_grey_settings) }
    /**
     * Starts at -1 and is only set when a sub-menu row is tapped; it is never reset, so it keeps
     * the last sub-menu opened.
     */
    private var indexSettingsItemSelected = -1
    /**
     * Distance that puts a view fully past the right edge, for example a 1080 px wide screen gives
     * 1296f.
     */
    private val animationTranslationX120 = (resources.displayMetrics.widthPixels * 1.2).toFloat()
    private val animationTranslationX0 = 0f
    /**
     * The derived offsets come from one dimension: the 180 variant is six times it, and the 15
     * variant halves the pixel size with integer division before converting, so 31 px gives 15f.
     */
    private val animationTranslationX30 = R.dimen.ftv_player_settings_anim_translate.toPixel().toFloat()
    private val animationTranslationX180 = (animationTranslationX30 * 6).toFloat()
    private val animationTranslationX15 = (R.dimen.ftv_player_settings_anim_translate.toPixel() / 2).toFloat()
    /**
     * Row ids in the quality sub-menu are indexes into this list, which is what
     * checkQualityPosition and indexOf rely on.
     */
    private var qualityList: List<QualityUtils.Quality> = emptyList()
    /**
     * Stays -1 until onVideoHeightChanged; getTextForCurrentQuality ignores any value that is not
     * positive.
     */
    private var videoHeight = -1
    private var selectedSpeed = 1F
    /**
     * True until the view is attached, so a hide() before the first attach does nothing.
     */
    private var hidden = true
    /**
     * Null until onMediaPlayingStarted loads it from preferences; while it is null,
     * selectVideoQuality ignores every choice.
     */
    private var selectedQuality: QualityUtils.Quality? = null

    /**
     * Must be assigned before the view is attached, because onAttachedToWindow reaches
     * loadAutoNextView, which reads it; an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: Listener

    init {
        LayoutInflater.from(context).inflate(R.layout.ftv_player_settings_view, this)
        setBackgroundResource(R.drawable.ftv_player_settings_view_background)
        // On tablets the panel gets a fixed width and END gravity in FrameLayout params, and
        // refreshPadding later adds margins to those same params; phones keep whatever params the
        // parent supplies.
        if (DeviceUtil.isTabletDevice(context)) {
            val width = getDimen(R.dimen.ftv_player_settings_view_width)
            val params = FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.END
            layoutParams = params
        }
        // Closing goes through hide() so that the hidden flag guards against a second close when
        // the view is later detached.
        closeView.setOnClickListener { hide() }
        qualityView.setOnClickListener { showQualityVideoDetails() }
        speedView.setOnClickListener { showSpeedDetails() }
        // Back only reverses the sub-menu transition and keeps the panel open.
        backView.setOnClickListener { toggleAnim(false) }
        refreshPadding()
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Quality rows are layouts that wrap a radio button rather than direct RadioButton children,
     * so RadioGroup does not make them exclusive; this loop does that by hand and also bolds the
     * text and brightens the info label of the matching row. An id of -1, for example when
     * selectedQuality is not in qualityList, leaves every row unchecked.
     */
    private fun checkQualityPosition(id: Int) {
        for (position in 0 until detailsView.childCount) {
            val radioLayout = detailsView.getChildAt(position)
            val radioButton = radioLayout.findViewById<AppCompatRadioButton>(R.id.radio_button)
            radioButton.isChecked = radioLayout.id == id
            radioButton.typeface = if (radioLayout.id == id) fontBold else fontRegular
            radioLayout.findViewById<TextView>(R.id.qualite_info)
                .setTextColor(if (radioLayout.id == id) colorText else colorTextDisable)
        }
    }

    /**
     * Runs after the slide-out on phones, or straight away on tablets. Reversing the sub-menu
     * transition brings the main menu back, so the panel reopens on it.
     */
    private fun close() {
        toggleAnim(false)
        // Removing the switch listener keeps later state changes from being reported;
        // loadAutoNextView attaches a new one on the next attach.
        autoNextView.setOnCheckedChangeListener(null)
        listener.onSettingsClosed()
    }

    /**
     * The start values must be set before the animators start, otherwise views would flash at
     * their resting positions before the first frame.
     */
    private fun doAnimations() {
        prepareToAnimate()
        startAnimation()
    }

    /**
     * Qualities without an entry here, such as AUTOMATIC, get no trailing icon because
     * setCompoundDrawablesWithIntrinsicBounds receives null.
     */
    private fun getQualityDrawable(quality: QualityUtils.Quality) = when (quality) {
        QualityUtils.Quality.STANDARD -> R.drawable.ftv_player_ic_quality_sd
        QualityUtils.Quality.HIGH -> R.drawable.ftv_player_ic_quality_hd
        QualityUtils.Quality.COMPACT -> R.drawable.ftv_player_ic_quality_eco
        else -> null
    }

    /**
     * Speed 1F uses the default-speed string, any other speed becomes the prefix plus the value,
     * for example 1.5F gives "x 1.5".
     */
    private fun getSpeedLabel(speed: Float) = when (speed) {
        1F -> resources.getString(R.string.ftv_player_settings_default_speed)
        else -> "$X $speed"
    }

    /**
     * On small players, we don't want to get details on automatic, just show "automatic"
     */
    private fun getTextForCurrentQuality(
        quality: QualityUtils.Quality?,
        forceQualityForAutomatic: Boolean = false
    ): String {
        // Automatic mode may append the quality actually detected from the video height, unless
        // the device is a phone in portrait.
        if (quality == QualityUtils.Quality.AUTOMATIC) {
            var text = resources.getString(R.string.ftv_player_settings_qualite_video_automatique)
            // Portrait phones return the bare label unless the caller forces detail, which
            // setQualityVideoItems does when automatic is the current choice.
            if (!forceQualityForAutomatic && !(DeviceUtil.isLandscape(context) || DeviceUtil.isTabletDevice(
                    context
                ))
            ) {
                return text
            }
            // For example, videoHeight 720 appends the title of QualityUtils.getQuality(720) in
            // parentheses; a height of -1 or 0, or a null result, leaves the bare label.
            val qualityFromHeight = if (videoHeight > 0) QualityUtils.getQuality(videoHeight) else null
            if (qualityFromHeight != null) {
                text += " (" + qualityFromHeight.getTitle(context) + ")"
            }
            return text
        }

        // A null quality yields an empty string, which is what the menu row shows before
        // onMediaPlayingStarted.
        return quality?.getTitle(context) ?: ""
    }

    private fun hide() {
        // The flag makes repeated calls, such as a selection followed by detach, run the close
        // sequence only once per attach.
        if (hidden) return
        hidden = true
        // On phones the panel slides from its resting place to 1.2 screen widths right over 250
        // ms, and close() waits for the end of that animation; tablets close at once with no
        // slide.
        if (!DeviceUtil.isTabletDevice(context)) {
            val hideAnim =
                ObjectAnimator.ofFloat(this, TRANSLATION_X, animationTranslationX0, animationTranslationX120)
                    .setDuration(ANIMATION_DURATION_250)
            hideAnim.interpolator = AnimManager.reverseInterpolator
            hideAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    close()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            hideAnim.start()
        } else {
            close()
        }
    }

    /**
     * The checked state is set before the listener is attached, so restoring the stored value does
     * not call onAutoPlayNextChanged.
     */
    private fun loadAutoNextView() {
        autoNextView.visibility = if (listener.shouldDisplayAutoNextView()) View.VISIBLE else View.GONE
        autoNextView.isChecked = listener.isAutoPlayNextVideo()
        autoNextView.setOnCheckedChangeListener { _, isChecked ->
            listener.onAutoPlayNextChanged(isChecked)
        }
    }

    /**
     * Sets the entry state for startAnimation. On phones the whole panel sits off screen, with the
     * title shifted left and the main block right; all views start transparent, and the sub-menu
     * title and details are pushed aside so that toggleAnim(true) can later slide them in.
     */
    private fun prepareToAnimate() {
        if (!DeviceUtil.isTabletDevice(context)) {
            translationX = animationTranslationX120
            titleView.translationX = -animationTranslationX30
            principalLayout.translationX = animationTranslationX30
        }
        subMenuTitle.translationX = animationTranslationX180
        detailsView.translationX = animationTranslationX120
        titleView.alpha = ANIMATION_ALPHA_0
        subMenuTitle.alpha = ANIMATION_ALPHA_0
        detailsView.alpha = ANIMATION_ALPHA_0
        principalLayout.alpha = ANIMATION_ALPHA_0
    }

    /**
     * Reads the margins again from resources on each call, so a configuration change that loads
     * different dimension values is applied by updateDimensions.
     */
    private fun refreshPadding() {
        if (DeviceUtil.isTabletDevice(context)) {
            val margin =
                resources.getDimensionPixelSize(R.dimen.ftv_player_settings_view_margin_tr)
            (layoutParams as? FrameLayout.LayoutParams)?.setMargins(
                0,
                margin,
                margin,
                resources.getDimensionPixelSize(R.dimen.ftv_player_settings_view_margin_bottom)
            )
        }
        val topMarginTitle =
            resources.getDimensionPixelSize(R.dimen.ftv_player_settings_title_margin_top)
        (titleView.layoutParams as RelativeLayout.LayoutParams).topMargin = topMarginTitle
        (subMenuTitle.layoutParams as RelativeLayout.LayoutParams).topMargin = topMarginTitle

        // The cast assumes principalLayout's parent in the inflated layout is a FrameLayout; any
        // other parent type would throw ClassCastException here.
        val marginLeft =
            resources.getDimensionPixelSize(R.dimen.ftv_player_settings_item_margin_left)
        val marginRight =
            resources.getDimensionPixelSize(R.dimen.ftv_player_settings_item_margin_right)
        (titleView.layoutParams as RelativeLayout.LayoutParams).leftMargin = marginLeft
        (principalLayout.layoutParams as FrameLayout.LayoutParams).setMargins(marginLeft, 0, marginRight, 0)
        // Detail margins are only written while the sub-menu is shown; when it is hidden they keep
        // their previous values.
        if (detailsView.visibility == View.VISIBLE) {
            val detailMarginLeft =
                resources.getDimensionPixelSize(R.dimen.ftv_player_settings_details_margin_left)
            val detailMarginRight =
                resources.getDimensionPixelSize(R.dimen.ftv_player_settings_details_margin_right)
            (detailsView.layoutParams as FrameLayout.LayoutParams).setMargins(
                detailMarginLeft,
                0,
                detailMarginRight,
                0
            )
        }
        // The layout params above are changed in place, so a layout pass has to be requested for
        // them to take effect.
        requestLayout()
    }

    private fun selectSpeed(speed: Float) {
        // No speed is applied while the speed row is hidden (live playback), and tapping the speed
        // that is already selected leaves the panel open.
        if (speedView.visibility == View.GONE) return
        if (selectedSpeed == speed) return // no action to do
        listener.onSpeedSelected(speed)
        // Speed set. Close settings.
        selectedSpeed = speed
        updateSpeedText()
        hide()
    }

    private fun selectVideoQuality(qualite: QualityUtils.Quality) {
        if (qualityView.visibility == View.GONE) return
        // A choice is applied only once a current quality is known and it differs from it;
        // otherwise the tap only moves the radio check.
        if (selectedQuality == null || selectedQuality == qualite) return // no action to do
        listener.onQualitySelected(qualite)
        // Quality set. Close settings.
        selectedQuality = qualite
        updateQualityText()
        hide()
    }

    /**
     * Rebuilds the quality rows each time the sub-menu opens, or when the orientation changes,
     * because labels depend on orientation and on the current videoHeight.
     */
    private fun setQualityVideoItems() {
        detailsView.removeAllViews()
        val size = qualityList.size
        for (i in 0 until  size) {
            // One-based position for the spoken "n sur total" description, for example the second
            // of four rows reads "2 sur 4".
            val position = i + 1
            val radioLayout = LayoutInflater.from(context).inflate(
                R.layout.ftv_player_settings_quality_item_radio,
                detailsView, false
            )
            val radioButton = radioLayout.findViewById<AppCompatRadioButton>(R.id.radio_button)
            val quality = radioLayout.findViewById<TextView>(R.id.qualite_info)
            val qualityValue = qualityList[i]
            // Forcing detail when automatic is selected makes the automatic row show the detected
            // quality even on a portrait phone.
            radioButton.text = getTextForCurrentQuality(
                qualityValue,
                forceQualityForAutomatic = selectedQuality == QualityUtils.Quality.AUTOMATIC
            )
            quality.text = qualityValue.getInfo(context) ?: ""
            radioButton.contentDescription =
                "${radioButton.text} ${quality.text} $position sur ${qualityList.size}"
            val icon = getQualityDrawable(qualityValue)?.let {
                ContextCompat.getDrawable(context, it)
            }
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)

            // Using the list index as the view id lets checkQualityPosition match rows with
            // qualityList.indexOf.
            radioLayout.id = i
            detailsView.addView(radioLayout)
            // The radio button and its info text share one action, so either can be tapped; the
            // check moves first, then the selection may close the panel.
            radioButton.setOnClickListener {
                checkQualityPosition(i)
                selectVideoQuality(qualityValue)
            }
            quality.setOnClickListener {
                checkQualityPosition(i)
                selectVideoQuality(qualityValue)
            }
        }
        // Marks the stored quality; indexOf gives -1 when it is null or missing, which leaves
        // every row unchecked.
        checkQualityPosition(qualityList.indexOf(selectedQuality))
    }

    private fun setQualityVideoText() {
        // Skipped while the row is hidden, which onVideoTrackDetected does when there are two or
        // fewer qualities.
        if (qualityView.visibility == View.GONE) return
        qualityItemLabel.text = resources.getString(R.string.ftv_player_settings_qualite_video)
        qualityItemValue.text = getTextForCurrentQuality(selectedQuality)
    }

    private fun setSpeedItems() {
        // Clearing the group's checked id before removing the old buttons keeps a stale id from
        // the last build out of the new set.
        detailsView.clearCheck()
        detailsView.removeAllViews()
        UserPrefsUtils.SPEED_ARRAY.forEach { speed ->
            val radioButton =
                LayoutInflater.from(context).inflate(
                    R.layout.ftv_player_settings_speed_item_radio,
                    detailsView,
                    false
                ) as AppCompatRadioButton
            radioButton.text = getSpeedLabel(speed)
            // Ids are indexes into SPEED_ARRAY; these buttons are direct RadioButton children, so
            // RadioGroup keeps them exclusive by itself.
            radioButton.id = UserPrefsUtils.SPEED_ARRAY.indexOf(speed)
            // Set before the change listener is attached, so pre-checking the current speed does
            // not trigger selectSpeed.
            radioButton.isChecked = speed == selectedSpeed
            radioButton.typeface = if (radioButton.isChecked) fontBold else fontRegular
            radioButton.contentDescription = getFormattedSpeedValueContentDescription(radioButton.text.toString())
            // Checking a button bolds it and applies the speed, while the group unchecks the
            // previous one, which returns it to the regular font through this same listener.
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                when (isChecked) {
                    true -> {
                        radioButton.typeface = fontBold
                        selectSpeed(speed)
                    }
                    else -> radioButton.typeface = fontRegular
                }
            }
            detailsView.addView(radioButton)
        }
    }

    private fun setSpeedVideoText() {
        speedItemLabel.text = resources.getString(R.string.ftv_player_settings_speed_video)
        updateSpeedText()
    }

    /**
     * Records the open sub-menu, builds its rows before the transition starts, then tells the
     * listener.
     */
    private fun showQualityVideoDetails() {
        indexSettingsItemSelected = QUALITY_ITEM
        subMenuTitle.text = resources.getString(R.string.ftv_player_settings_qualite_video)
        setQualityVideoItems()
        toggleAnim(true)
        listener.onQualityOpen()
        // The focus delay matches the 320 ms transition so accessibility focus lands on the title
        // once it has slid in.
        AccessibilityUtils.doAutoFocus(subMenuTitle, ANIMATION_DURATION_320)
    }

    private fun showSpeedDetails() {
        indexSettingsItemSelected = SPEED_ITEM
        subMenuTitle.text = resources.getString(R.string.ftv_player_settings_speed_video)
        setSpeedItems()
        toggleAnim(true)
        listener.onSpeedOpen()
        AccessibilityUtils.doAutoFocus(subMenuTitle, ANIMATION_DURATION_320)
    }

    /**
     * Fades in the main title and menu over 320 ms; on phones, slides of the panel and both blocks
     * play together with the fades. The sub-menu views stay transparent until toggleAnim(true).
     */
    private fun startAnimation() {
        val titleAlpha =
            ObjectAnimator.ofFloat(titleView, View.ALPHA, ANIMATION_ALPHA_0, ANIMATION_ALPHA_1)
                .setDuration(ANIMATION_DURATION_320)
        val principalAlpha =
            ObjectAnimator.ofFloat(principalLayout, View.ALPHA, ANIMATION_ALPHA_0, ANIMATION_ALPHA_1)
                .setDuration(ANIMATION_DURATION_320)
        val apparitionInterpolator = LinearInterpolator()
        titleAlpha.interpolator = apparitionInterpolator
        principalAlpha.interpolator = apparitionInterpolator

        val transitionSet = AnimatorSet()
        val transitionBuilder = transitionSet.play(titleAlpha).with(principalAlpha)

        // Tablets skip all translations, so on tablets this entry is only a fade.
        if (!DeviceUtil.isTabletDevice(context)) {
            val translateAnim =
                ObjectAnimator.ofFloat(
                    this,
                    TRANSLATION_X,
                    animationTranslationX120,
                    animationTranslationX0
                ).setDuration(ANIMATION_DURATION_250)
            val translateTitle =
                ObjectAnimator.ofFloat(
                    titleView,
                    TRANSLATION_X,
                    -animationTranslationX30,
                    animationTranslationX0
                ).setDuration(ANIMATION_DURATION_320)
            val translatePrincipal =
                ObjectAnimator.ofFloat(
                    principalLayout,
                    TRANSLATION_X,
                    animationTranslationX30,
                    animationTranslationX0
                ).setDuration(ANIMATION_DURATION_320)

            translateTitle.interpolator = AnimManager.customInterpolator
            translatePrincipal.interpolator = AnimManager.customInterpolator
            translateAnim.interpolator = AnimManager.customInterpolator

            transitionBuilder
                .with(translateAnim)
                .with(translateTitle)
                .with(translatePrincipal)
        }
        transitionSet.start()
    }

    /**
     * Cross-fades and slides between the main menu and the sub-menu. Opening fades the main views
     * out at once while the sub-menu views arrive after 100 ms; closing runs them in the opposite
     * order.
     */
    private fun toggleAnim(open: Boolean) {
        val titleAlpha =
            ObjectAnimator.ofFloat(
                titleView,
                View.ALPHA,
                if (open) ANIMATION_ALPHA_1 else ANIMATION_ALPHA_0,
                if (open) ANIMATION_ALPHA_0 else ANIMATION_ALPHA_1
            ).setDuration(ANIMATION_DURATION_320)
        val principalAlpha =
            ObjectAnimator.ofFloat(
                principalLayout,
                View.ALPHA,
                if (open) ANIMATION_ALPHA_1 else ANIMATION_ALPHA_0,
                if (open) ANIMATION_ALPHA_0 else ANIMATION_ALPHA_1
            ).setDuration(ANIMATION_DURATION_320)
        val detailsAlpha =
            ObjectAnimator.ofFloat(
                detailsView,
                View.ALPHA,
                if (open) ANIMATION_ALPHA_0 else ANIMATION_ALPHA_1,
                if (open) ANIMATION_ALPHA_1 else ANIMATION_ALPHA_0
            ).setDuration(ANIMATION_DURATION_320)
        // On tablets the sub-menu title fades in 100 ms and on phones in 320 ms, the same split
        // used for its slide below.
        val subItemstitleAlpha =
            ObjectAnimator.ofFloat(
                subMenuTitle,
                View.ALPHA,
                if (open) ANIMATION_ALPHA_0 else ANIMATION_ALPHA_1,
                if (open) ANIMATION_ALPHA_1 else ANIMATION_ALPHA_0
            )
                .setDuration(if (DeviceUtil.isTabletDevice(context)) ANIMATION_DURATION_100 else ANIMATION_DURATION_320)
        val apparitionInterpolator = LinearInterpolator()
        titleAlpha.interpolator = apparitionInterpolator
        principalAlpha.interpolator = apparitionInterpolator
        detailsAlpha.interpolator = apparitionInterpolator
        subItemstitleAlpha.interpolator = apparitionInterpolator


        // Offsets differ per device: tablets move the sub-menu title by the base dimension and the
        // main title by half of it, and phones use six times the base for both.
        val translatePrincipal =
            animationTranslationX30.takeIf { DeviceUtil.isTabletDevice(context) }
                ?: animationTranslationX180

        val translateSubTitle =
            animationTranslationX15.takeIf { DeviceUtil.isTabletDevice(context) }
                ?: animationTranslationX180

        // Despite its name, translatePrincipal moves the sub-menu title; principalLayout uses the
        // full 1.2-width offset below.
        val subItemsTranslateX = ObjectAnimator.ofFloat(
            subMenuTitle,
            TRANSLATION_X,
            if (open) translatePrincipal else animationTranslationX0,
            if (open) animationTranslationX0 else translatePrincipal
        )
            .setDuration(if (DeviceUtil.isTabletDevice(context)) ANIMATION_DURATION_100 else ANIMATION_DURATION_320)
        val detailsTranslateX = ObjectAnimator.ofFloat(
            detailsView,
            TRANSLATION_X,
            if (open) animationTranslationX120 else animationTranslationX0,
            if (open) animationTranslationX0 else animationTranslationX120
        ).setDuration(ANIMATION_DURATION_320)

        val titleTranslateX =
            ObjectAnimator.ofFloat(
                titleView,
                TRANSLATION_X,
                if (open) animationTranslationX0 else -translateSubTitle,
                if (open) -translateSubTitle else animationTranslationX0
            ).setDuration(ANIMATION_DURATION_320)
        val principalTranslateX =
            ObjectAnimator.ofFloat(
                principalLayout,
                TRANSLATION_X,
                if (open) animationTranslationX0 else -animationTranslationX120,
                if (open) -animationTranslationX120 else animationTranslationX0
            ).setDuration(ANIMATION_DURATION_320)

        // Each interpolator pair is swapped between opening and closing, so every move mirrors its
        // reverse.
        subItemsTranslateX.interpolator = if (open) AnimManager.customInterpolator else AnimManager.reverseInterpolator
        detailsTranslateX.interpolator = if (open) AnimManager.customInterpolator else AnimManager.reverseInterpolator
        titleTranslateX.interpolator = if (open) AnimManager.reverseInterpolator else AnimManager.customInterpolator
        principalTranslateX.interpolator = if (open) AnimManager.reverseInterpolator else AnimManager.customInterpolator

        // The 100 ms delay is always on the incoming side: the sub-menu when opening, the main
        // menu when closing.
        titleAlpha.startDelay = if (open) ANIMATION_DELAY_0 else ANIMATION_DELAY_100
        principalAlpha.startDelay = if (open) ANIMATION_DELAY_0 else ANIMATION_DELAY_100
        detailsAlpha.startDelay = if (open) ANIMATION_DELAY_100 else ANIMATION_DELAY_0
        subItemstitleAlpha.startDelay = if (open) ANIMATION_DELAY_100 else ANIMATION_DELAY_0
        titleTranslateX.startDelay = if (open) ANIMATION_DELAY_0 else ANIMATION_DELAY_100
        principalTranslateX.startDelay = if (open) ANIMATION_DELAY_0 else ANIMATION_DELAY_100
        detailsTranslateX.startDelay = if (open) ANIMATION_DELAY_100 else ANIMATION_DELAY_0
        subItemsTranslateX.startDelay = if (open) ANIMATION_DELAY_100 else ANIMATION_DELAY_0

        val transitionSet = AnimatorSet()
        transitionSet
            .play(titleAlpha)
            .with(principalAlpha)
            .with(subItemstitleAlpha)
            .with(detailsAlpha)
            .with(titleTranslateX)
            .with(principalTranslateX)
            .with(subItemsTranslateX)
            .with(detailsTranslateX)
        // Sub-menu views are made visible before the transition starts when opening, and set to
        // GONE only after it ends when closing, so they stay visible while they fade out.
        transitionSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (open) {
                    detailsView.visibility = View.VISIBLE
                    subMenuTitle.visibility = View.VISIBLE
                    backView.visibility = View.VISIBLE
                } else {
                    backView.visibility = View.INVISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!open) {
                    subMenuTitle.visibility = View.GONE
                    detailsView.visibility = View.GONE
                    backView.visibility = View.GONE
                    // After the sub-menu closes, accessibility focus goes back to the main title
                    // once the transition has had time to finish.
                    AccessibilityUtils.doAutoFocus(titleView, ANIMATION_DURATION_320)
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        transitionSet.start()
    }

    /**
     * Refreshes only the value label; the rows in an open sub-menu are rebuilt separately by
     * updateDimensions.
     */
    private fun updateQualityText() {
        if (qualityView.visibility == View.GONE) return
        qualityItemValue.text = getTextForCurrentQuality(selectedQuality)
    }

    /**
     * The spoken row text joins the label and the formatted value, for example "x 1.5" becomes "
     * 1,5".
     */
    private fun updateSettingsSpeedContentDescription() {
        val speed = getFormattedSpeedValueContentDescription(speedItemValue.text.toString())
        speedView.contentDescription = "${speedItemLabel.text} $speed"
    }

    private fun updateSpeedText() {
        speedItemValue.text = getSpeedLabel(selectedSpeed)
        updateSettingsSpeedContentDescription()
    }

    /**
     * Each attach reopens the panel: it clears the hidden flag so that hide() works again, then
     * reloads the stored speed (1F if none is stored) before the text that shows it is filled in.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        hidden = false
        selectedSpeed = UserPrefsUtils.getSelectedSpeed(context) ?: 1F
        // The start positions are set here before the text fill-ins; the entrance animation runs
        // while the labels update.
        doAnimations()
        setQualityVideoText()
        setSpeedVideoText()
        loadAutoNextView()
        AccessibilityUtils.doAutoFocus(titleView)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateDimensions()
    }

    /**
     * Removing the panel while it is shown still runs the close sequence and the onSettingsClosed
     * callback; on phones close() waits for the slide animation, as in hide().
     */
    override fun onDetachedFromWindow() {
        hide()
        super.onDetachedFromWindow()
    }

    /**
     * Live playback hides the speed row, which also makes selectSpeed ignore any input. The stored
     * quality is reloaded here, and that is what makes quality selection possible.
     */
    fun onMediaPlayingStarted(isLive: Boolean) {
        speedView.visibility = if (isLive) View.GONE else View.VISIBLE
        selectedQuality = UserPrefsUtils.getSelectedVideoQuality(context)
        refreshPadding()
    }

    /**
     * The quality row is shown only for more than two qualities, for example a list of two hides
     * it; setQualityVideoText then returns early.
     */
    fun onVideoTrackDetected(trackList: ArrayList<TrackFormat>) {
        qualityList = QualityUtils.getQualityList(trackList)
        if (qualityList.size > 2) {
            qualityView.visibility = View.VISIBLE
        } else {
            qualityView.visibility = View.GONE
        }
        setQualityVideoText()
    }

    /**
     * Called on configuration changes to apply new margins and quality text.
     */
    override fun updateDimensions() {
        refreshPadding()
        updateQualityText()
        // On phones with the quality sub-menu open, its rows are rebuilt because the automatic
        // label depends on orientation; the speed rows do not, so they are left alone.
        if (!DeviceUtil.isTabletDevice(context) && detailsView.visibility == View.VISIBLE) {
            when (indexSettingsItemSelected) {
                QUALITY_ITEM -> setQualityVideoItems()
            }
        }
    }

    /**
     * Removes every occurrence of the prefix and turns the decimal point into a comma, for example
     * "x 1.25" gives " 1,25".
     */
    private fun getFormattedSpeedValueContentDescription(unformattedDescription: String) = unformattedDescription.replace(X,"").replace(".", ",")

    /**
     * Host callbacks: selections come only from a new value, the open callbacks follow each
     * sub-menu transition, and onSettingsClosed follows every close sequence; the auto-next
     * queries are read on each attach.
     */
    interface Listener {
        fun onQualitySelected(quality: QualityUtils.Quality)
        fun onSpeedSelected(speed: Float)
        fun onQualityOpen()
        fun onSpeedOpen()
        fun onSettingsClosed()
        fun isAutoPlayNextVideo(): Boolean
        fun onAutoPlayNextChanged(isAutoPlayNextVideoEnabled: Boolean)
        fun shouldDisplayAutoNextView(): Boolean
    }

    /**
     * Only stored; labels pick it up the next time quality text or rows are built.
     */
    fun onVideoHeightChanged(videoHeight: Int) {
        this.videoHeight = videoHeight
    }

    /**
     * The auto-next switch is not counted, so the result is false when both rows are hidden, even
     * if the switch is shown.
     */
    fun shouldBeVisible(): Boolean = qualityView.visibility == View.VISIBLE || speedView.visibility == View.VISIBLE

    /**
     * Turns a dimension resource id into its pixel size; it is used during field setup, which the
     * Context passed to the constructor already supports.
     */
    private fun Int.toPixel() = resources.getDimensionPixelSize(this)
}
