/*
 * A custom age picker that maps a 0–1000 seek bar onto ages 3 to 12 through fixed progress bands.
 * Each seek bar change is turned into a 0–1 fraction and passed to onProgressChanged. On newer
 * Android releases this scrubs an animation, and on older ones it shows a static picture for the
 * age. The age for the current progress is recomputed whenever it is needed and handed to the
 * preselection and validate callbacks. setAge goes the other way, moving the thumb into an age's
 * band.
 */
package fr.telrobex.kids.selreza

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SeekBarDialogBinding
import fr.telrobex.zouzous.R
import app.ui.util.setThrottledClickListener
import app.ui.util.setTint

class SelreZaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var onProgressChanged: (Float) -> Unit = {}
    var onAgePreSelected: (Int) -> Unit = {}

    private val binding =
        SeekBarDialogBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_age_chooser, this, true)
        )

    init {
        setupSeekBarListener()
        setupPreselection()
        binding.seekBar.max = 1000
        onProgressChanged = ::onProgessChange
        tintProgressDrawable()
        tintThumb()
    }

    // Seek bar progress range (out of 1000) covered by each age
    private val ageRanges = mapOf(
        3 to IntRange(0, 99),
        4 to IntRange(100, 199),
        5 to IntRange(200, 298),
        6 to IntRange(299, 398),
        7 to IntRange(399, 492),
        8 to IntRange(493, 602),
        9 to IntRange(603, 701),
        10 to IntRange(702, 796),
        11 to IntRange(797, 895),
        12 to IntRange(896, 1000),
    )

    /**
     * Static images are used instead of the animation on API 22 and below. There is one for every
     * age that getAgeFromProgress can return, so the checkNotNull lookup in onProgessChange always
     * finds a picture.
     */
    private val ageDrawables = mapOf(
        3 to R.drawable.static_age_3,
        4 to R.drawable.static_age_4,
        5 to R.drawable.static_age_5,
        6 to R.drawable.static_age_6,
        7 to R.drawable.static_age_7,
        8 to R.drawable.static_age_8,
        9 to R.drawable.static_age_9,
        10 to R.drawable.static_age_10,
        11 to R.drawable.static_age_11,
        12 to R.drawable.static_age_12,
    )

    /**
     * Uses the band's first value, except for age 12, which takes its last: 5 gives 200 and 12
     * gives 1000. An age outside 3–12 gives 0, which reads back as age 3.
     */
    private fun ageToProgress(age: Int): Int {
        val ageRange = ageRanges[age] ?: return 0

        return if (age == 12) ageRange.last else ageRange.first
    }

    private fun onProgessChange(progress: Float) {
        // LOLLIPOP_MR1 is API 22, so only API 23 and above scrub the animation and refresh the
        // accessibility descriptions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            binding.apply { animationView.setProgress(progress) }
                .let { updateContentDescriptions(binding = it, age = getAgeFromProgress()) }
        }
        else {
            binding.animationView.apply {
                this.scaleType = ImageView.ScaleType.CENTER_CROP
                this.setImageResource(checkNotNull(ageDrawables[getAgeFromProgress()]))
            }
        }
    }

    /**
     * Finds the band that contains the current progress; for example, 500 lies in 493..602 and
     * gives 8. Progress outside every band falls back to 3.
     */
    private fun getAgeFromProgress(): Int {
        val filteredAgeRanges =
            ageRanges.filter { it.value.first <= binding.seekBar.progress
                    && binding.seekBar.progress <= it.value.last
            }

        return filteredAgeRanges.keys.firstOrNull() ?: 3
    }

    private fun updateContentDescriptions(
        binding: SeekBarDialogBinding,
        age: Int
    ) {
        // Each description string takes the current age as its format argument.
        binding.seekBar.contentDescription = binding.seekBar.context.getString(
            R.string.age_chooser_seekbar_description, age
        )

        this.binding.closeButton.contentDescription = binding.seekBar.context.getString(
            R.string.age_chooser_close_button_description, age
        )

        this.binding.okButton.contentDescription = binding.seekBar.context.getString(
            R.string.age_chooser_ok_button_description, age
        )
    }

    private fun tintProgressDrawable() {
        binding.seekBar.progressDrawable?.let {
            // Only a layered drawable has a separate progress layer to tint; any other drawable is
            // left untouched.
            if (it !is LayerDrawable) return@let

            it.findDrawableByLayerId(android.R.id.progress)
                .setTint(Color.WHITE, PorterDuff.Mode.ADD)
        }
    }

    fun setAge(age: Int) {
        val progress = ageToProgress(age)
        binding.seekBar.progress = progress
        binding.seekBar.secondaryProgress = progress
    }

    private fun setupPreselection() {
        binding.seekBar.setOnPreselection { onAgePreSelected(getAgeFromProgress()) }
    }

    private fun setupSeekBarListener() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Normalises progress to a fraction of max, so 250 of 1000 becomes 0.25. This
                // happens for both user and programmatic changes.
                this@SelreZaView.onProgressChanged(progress * 1f / seekBar.max)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}

        })
    }

    private fun tintThumb() {
        val thumb = binding.seekBar.thumb
        thumb.setTint(Color.WHITE, PorterDuff.Mode.ADD)
    }

    fun hideCloseButton() {
        binding.closeButton.visibility = View.INVISIBLE
    }

    fun setClickListenerOnCloseButton(callback: () -> Unit) {
        binding.closeButton.setThrottledClickListener { callback() }
    }

    fun setClickListenerOnValidateButton(callback: (age: Int) -> Unit) {
        // The age is read when the click is handled, not when the listener is set.
        binding.okButton.setThrottledClickListener { callback(getAgeFromProgress()) }
    }

    companion object

}
