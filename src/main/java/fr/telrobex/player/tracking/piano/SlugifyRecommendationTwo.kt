/*
 * Function object that slugifies one recommendation string through the shared analytics helper.
 */
package fr.telrobex.player.tracking.piano

import fr.telrobex.player.util.AnalyticsUtil

private object SlugifyRecommendationTwo : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = AnalyticsUtil.slugify(it)
}
