/*
 * Supplies AudioInteractionResources from Android resources. Strings are read from the Context
 * once at construction, drawable ids are stored as fields, and each overridden property returns
 * one of these stored values.
 */
package ui.interaction

import android.content.Context
import audio.interaction.AudioInteractionResources
import fr.telrobex.zouzous.R

class InteractionStrings(context: Context) : AudioInteractionResources {
    private val pauseIconRes = R.drawable.audio_player_pause_interaction
    private val stopIconRes = R.drawable.audio_player_stop_interaction
    private val castStopIconRes = R.drawable.audio_cast_stop_interaction
    private val descriptionText = context.getString(R.string.video_interaction_description_text)
    private val ageChangeDescriptionText = context.getString(R.string.age_change_interaction_description_text)
    private val castStopDescriptionText = context.getString(R.string.cast_stop_interaction_description_text)
    private val dismissText = context.getString(R.string.video_interaction_dismiss_text)
    private val confirmationText = context.getString(R.string.video_interaction_confirmation_text)

    /**
     * Every getter returns a field fixed at construction, so a later configuration or locale
     * change shows up only in a new instance.
     */
    override val imageId: Int
        get() = stopIconRes

    override val title: String
        get() = castStopDescriptionText

    override val confirmText: String
        get() = confirmationText

    override val cancelText: String
        get() = dismissText

    override val confirmIconResId: Int
        get() = castStopIconRes

    override val cancelIconResId: Int
        get() = pauseIconRes

    /**
     * Values are assigned by slot, not by field name: confirmContentDescription gets the
     * age-change text, cancelContentDescription gets the video description, and title gets the
     * cast-stop text.
     */
    override val confirmContentDescription: String
        get() = ageChangeDescriptionText

    override val cancelContentDescription: String
        get() = descriptionText
}
