/*
 * Holds one gateway SkipSection and one SkipSectionType for a skip button. setType sets the label
 * and the spoken description from the type. setSkipSection swaps the section and clears the three
 * display flags, which otherwise keep whatever outside code last wrote until the next section
 * arrives.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fr.telrobex.player.ui.R
import fr.telrobex.player.webservice.model.gateway.SkipSection

/**
 * A skip button of the controls ("skip intro", "skip recap", "coming next"). It carries the gateway
 * section it jumps over and the flags SkipSectionManager keeps while showing it: shown once already,
 * first impression running or done. A new section resets the flags.
 */
class SkipSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var section: SkipSection? = null
    private var sectionType: SkipSectionType? = null

    val skipSection: SkipSection? get() = section
    val type: SkipSectionType? get() = sectionType

    /**
     * Written and read by outside code; only setSkipSection resets them, and setType leaves them
     * alone.
     */
    var alreadyShown = false
    var firstImpressionInProgress = false
    var firstImpressionCompleted = false

    fun setSkipSection(skipSection: SkipSection?) {
        section = skipSection
        alreadyShown = false
        firstImpressionInProgress = false
        firstImpressionCompleted = false
    }

    fun setType(type: SkipSectionType) {
        sectionType = type
        text = context.getString(
            when (type) {
                SkipSectionType.INTRO -> R.string.ftv_player_skip_intro
                SkipSectionType.RECAP -> R.string.ftv_player_skip_recap
                SkipSectionType.COMING_NEXT -> R.string.ftv_player_coming_next
            }
        )
        // The spoken description is copied from the label just set, so screen readers read the
        // same words that are shown.
        contentDescription = text
    }
}
