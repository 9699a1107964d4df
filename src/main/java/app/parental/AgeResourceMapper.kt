/*
 * Maps a child age to two drawable resources, a plain icon and a coloured variant, both defined
 * only for ages 3 through 12.
 */
package app.parental

import fr.telrobex.zouzous.R

/**
 * Outside 3..12 this throws IllegalStateException through error(); for example, age 13 fails with
 * the message "age=13". Callers must range-check the age first.
 */
fun ageIconRes(age: Int): Int = when (age) {
    3  -> R.drawable.age_3_icon
    4  -> R.drawable.age_4_icon
    5  -> R.drawable.age_5_icon
    6  -> R.drawable.age_6_icon
    7  -> R.drawable.age_7_icon
    8  -> R.drawable.age_8_icon
    9  -> R.drawable.age_9_icon
    10 -> R.drawable.age_10_icon
    11 -> R.drawable.age_11_icon
    12 -> R.drawable.age_12_icon
    else -> error("age=$age")
}

fun ageColorRes(age: Int): Int = when (age) {
    3  -> R.drawable.age_3_icon_color
    4  -> R.drawable.age_4_icon_color
    5  -> R.drawable.age_5_icon_color
    6  -> R.drawable.age_6_icon_color
    7  -> R.drawable.age_7_icon_color
    8  -> R.drawable.age_8_icon_color
    9  -> R.drawable.age_9_icon_color
    10 -> R.drawable.age_10_icon_color
    11 -> R.drawable.age_11_icon_color
    12 -> R.drawable.age_12_icon_color
    else -> error("age=$age")
}
