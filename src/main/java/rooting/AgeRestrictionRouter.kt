package rooting

import app.catalog.AgeRestriction
import app.catalog.Route
import app.domain.AgeProgressRepository

class AgeRestrictionRouter(
    private val userInfoRepository: AgeProgressRepository
) {
    fun route(target: Route, ageRestriction: Int): Route =
        if (userInfoRepository.userAgeCategory >= ageRestriction) {
            target // Correct target routing
        } else {
            wrapWithAgeFilter(target, ageRestriction) // Restricted routing
        }

    private fun wrapWithAgeFilter(intent: Route, ageRestriction: Int): Route {
        return when (intent) {
            is Route.Player2 ->
                Route.Home(restriction = AgeRestriction.InvalidAgeForVideo(ageRestriction))

            is Route.Program ->
                Route.Home(restriction = AgeRestriction.InvalidAgeForProgram(ageRestriction))

            is Route.Collection2 ->
                Route.Home(restriction = AgeRestriction.InvalidAgeForCollection(ageRestriction))

            is Route.TalleRex ->
                Route.Home(restriction = AgeRestriction.InvalidAgeForPodcast(ageRestriction))

            else -> intent
        }
    }
}
