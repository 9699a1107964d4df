/*
 * Supplies an age-selection dialog's sounds and texts through ActionResources: four fixed raw
 * sound ids, four strings read from the Context once at construction, and a lookup from a child
 * age to its spoken sound.
 */
package app.parental

import selreza.presentation.ActionResources
import android.content.Context
import fr.telrobex.zouzous.R

class AgeDialogConfig(
    private val context: Context
) : ActionResources {
    
    override val soundId: Int = R.raw.primary
    override val startSoundId: Int = R.raw.age_dialog_start
    override val endSoundId: Int = R.raw.accent
    override val extraSoundId: Int = R.raw.highlight
    
    /**
     * Strings are resolved when the object is built, so they follow the locale in force at that
     * moment.
     */
    override val label: String = context.getString(R.string.select_age_title)
    override val caption: String = context.getString(R.string.set_age_description)
    override val title: String = context.getString(R.string.change_age_title)
    override val description: String = context.getString(R.string.change_age_description)
    
    /**
     * Each age from 3 through 12 maps to its own sound; any other age, such as 2 or 13, yields
     * null rather than failing.
     */
    override fun getSoundForAge(age: Int): Int? {
        return when (age) {
            3  -> R.raw.age_3
            4  -> R.raw.age_4
            5  -> R.raw.age_5
            6  -> R.raw.age_6
            7  -> R.raw.age_7
            8  -> R.raw.age_8
            9  -> R.raw.age_9
            10 -> R.raw.age_10
            11 -> R.raw.age_11
            12 -> R.raw.age_12
            else -> null
        }
    }
}
