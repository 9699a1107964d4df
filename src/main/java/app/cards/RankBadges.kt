/*
 * Maps a rank from 1 to 10 to its numbered drawable; any other value, such as 0 or 11, gives null,
 * which callers use to hide the badge.
 */
package app.cards

import fr.telrobex.zouzous.R

fun badgeForOrder(order: Int) = when(order) {
    1 -> R.drawable.ic_number_1
    2 -> R.drawable.ic_number_2
    3 -> R.drawable.ic_number_3
    4 -> R.drawable.ic_number_4
    5 -> R.drawable.ic_number_5
    6 -> R.drawable.ic_number_6
    7 -> R.drawable.ic_number_7
    8 -> R.drawable.ic_number_8
    9 -> R.drawable.ic_number_9
    10 -> R.drawable.ic_number_10
    else -> null
}
