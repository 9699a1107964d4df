package icons

import androidx.annotation.DrawableRes
import app.catalog.kidsAgeRange
import app.catalog.preSchoolAgeRange
import fr.telrobex.zouzous.R

/**
 * Icon of the change-age row for the child's age: one per age group (pre-school, kids, tweens).
 */
@DrawableRes
fun enabledAgeIcon(age: Int): Int = when (age) {
    in preSchoolAgeRange() -> R.drawable.ic_age_preschool_enabled
    in kidsAgeRange() -> R.drawable.ic_age_kids_enabled
    else -> R.drawable.ic_age_tweens_enabled
}

/**
 * Greyed icon of the change-age row, shown while the age can't be changed.
 */
@DrawableRes
fun disabledAgeIcon(age: Int): Int = when (age) {
    in preSchoolAgeRange() -> R.drawable.ic_age_preschool_disabled
    in kidsAgeRange() -> R.drawable.ic_age_kids_disabled
    else -> R.drawable.ic_age_tweens_disabled
}
