/*
 * Lets a parsed route through only when the stored age value from AgeProgressRepository is at
 * least the route's restriction, so a value of 12 passes a restriction of 12. Otherwise player,
 * program, collection and TalleRex routes become a Home route that carries the matching
 * AgeRestriction error.
 */
package rooting

import app.catalog.AgeRestriction
import app.catalog.Route
import app.domain.AgeProgressRepository

class AgeRestrictionRouter(
    private val userInfoRepository: AgeProgressRepository
) {
    fun route(target: Route, ageRestriction: Int): Route =
        if (userInfoRepository.get() >= ageRestriction) {
            target // Correct target routing
        } else {
            wrapWithAgeFilter(target, ageRestriction) // Restricted routing
        }

    private fun wrapWithAgeFilter(intent: Route, ageRestriction: Int): Route {
        // Any other kind of route is returned unchanged, even when the age is too low.
        return when (intent) {
            is Route.Player ->
                Route.Home(error = AgeRestriction.InvalidAgeForVideo(ageRestriction))

            is Route.Program ->
                Route.Home(error = AgeRestriction.InvalidAgeForProgram(ageRestriction))

            is Route.Collection ->
                Route.Home(error = AgeRestriction.InvalidAgeForCollection(ageRestriction))

            is Route.TalleRex ->
                Route.Home(error = AgeRestriction.InvalidAgeForPodcast(ageRestriction))

            else -> intent
        }
    }
}
