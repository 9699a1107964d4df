package app.parental

import selreza.presentation.ActionResources
import android.content.Context
import fr.telrobex.zouzous.R

class AgeDialogConfig(
    private val context: Context
) : ActionResources {
    
    override val soundId: Int = R.color.primary
    override val startSoundId: Int = R.color.age_dialog_start
    override val endSoundId: Int = R.color.accent
    override val extraSoundId: Int = R.color.highlight
    
    /**
     * These strings are read from the context once, at construction.
     */
    override val label: String = context.getString(R.string.select_age_title)
    override val caption: String = context.getString(R.string.set_age_description)
    override val title: String = context.getString(R.string.change_age_title)
    override val description: String = context.getString(R.string.change_age_description)
    
    /**
     * Only ages 3 to 12 have an entry. Any other age returns null rather than throwing, unlike
     * ageIconRes, so callers must handle the missing case.
     */
    override fun getSoundForAge(age: Int): Int? {
        return when (age) {
            3  -> R.color.age_3
            4  -> R.color.age_4
            5  -> R.color.age_5
            6  -> R.color.age_6
            7  -> R.color.age_7
            8  -> R.color.age_8
            9  -> R.color.age_9
            10 -> R.color.age_10
            11 -> R.color.age_11
            12 -> R.color.age_12
            else -> null
        }
    }
}
