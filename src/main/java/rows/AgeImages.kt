package rows

import fr.telrobex.kids.tv.R

/** The picture shown beside the age cards for each age of the TV age choice (3 to 12). */
fun ageImages(): Map<Int, Int> = mapOf(
    3 to R.drawable.tv_age_3, 4 to R.drawable.tv_age_4, 5 to R.drawable.tv_age_5, 6 to R.drawable.tv_age_6,
    7 to R.drawable.tv_age_7, 8 to R.drawable.tv_age_8, 9 to R.drawable.tv_age_9, 10 to R.drawable.tv_age_10,
    11 to R.drawable.tv_age_11, 12 to R.drawable.tv_age_12,
)
