/*
 * Maps an age and an enabled flag to a row's drawable and text color resource ids: enabled uses
 * enabledAgeIcon and black, disabled uses disabledAgeIcon and bali_hai.
 */
package it

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import fr.telrobex.zouzous.R
import icons.disabledAgeIcon
import icons.enabledAgeIcon

@DrawableRes
fun iconFor(
    age: Int,
    isEnabled: Boolean
): Int = iconRes(age, isEnabled)

@ColorRes
fun colorFor(isEnabled: Boolean): Int = colorRes(isEnabled)

@DrawableRes
private fun iconRes(age: Int, isEnabled: Boolean): Int =
    if (isEnabled) enabledAgeIcon(age) else disabledAgeIcon(age)

@ColorRes
private fun colorRes(isEnabled: Boolean): Int =
    if (isEnabled) R.color.black else R.color.bali_hai
