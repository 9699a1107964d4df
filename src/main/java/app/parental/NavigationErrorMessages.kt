/*
 * Formats an AgeRestriction navigation error into a localized message. It picks one string per
 * content kind and passes the restriction's target age as the format argument.
 */
package app.parental

import android.content.Context
import app.catalog.AgeRestriction
import app.navigation2.NavigationErrorFormatter
import fr.telrobex.zouzous.R

class NavigationErrorMessages(
    private val context: Context
) : NavigationErrorFormatter {
    
    override fun formatError(navigationError: AgeRestriction): String {
        // This when is used as an expression without an else branch, so it must cover every
        // AgeRestriction subtype. A new subtype stops compilation here until it is handled.
        return when (navigationError) {
            is AgeRestriction.InvalidAgeForCollection -> context.getString(R.string.invalid_age_for_collection, navigationError.targetAge)
            is AgeRestriction.InvalidAgeForPodcast -> context.getString(R.string.invalid_age_for_podcast, navigationError.targetAge)
            is AgeRestriction.InvalidAgeForProgram -> context.getString(R.string.invalid_age_for_program, navigationError.targetAge)
            is AgeRestriction.InvalidAgeForVideo -> context.getString(R.string.invalid_age_for_video, navigationError.targetAge)
        }
    }
}
