/*
 * Picks the first route to show at launch from the consent flag, the user's age category and an
 * optional deeplink path. A skip-starting-flow deeplink stores the age it carries and always lands
 * on Home. Otherwise consent wins, then toddlers go to Idle, and a parsed path resolves through
 * AgeRestrictionRouter for FilteredTarget results.
 */
package rooting

import app.catalog.Age
import app.catalog.Route
import consent2.ShouldAskForConsentUseCase
import domain.usecases.FetchUserAgeCategoryUseCase
import rooting.DeeplinkPathParser.ParsingResult

class ComputeStartingStateUseCase(
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val parseDeeplinkPathUseCase: DeeplinkPathParser,
    private val ageRestrictionRouterUseCase: AgeRestrictionRouter,
    private val shouldAskForConsentUseCase: ShouldAskForConsentUseCase,
    private val skipStartingFlowUseCase: SkipStartingFlowUseCase
) {

    /**
     * Any exception thrown while computing the route is swallowed, and run returns null.
     */
    suspend fun run(path: String?): Route? = kotlin.runCatching {
        val consentTarget = shouldAskForConsentUseCase.shouldAskForConsent()
        val userAgeCategory = fetchUserAgeCategoryUseCase.getUserAgeCategory()
        val parsedPath = path?.let { parseDeeplinkPathUseCase.parse(it) }

        when (parsedPath) {
            is ParsingResult.SkipStartingFlow -> {
                // Skip the starting flow with the age given by the deeplink
                skipStartingFlowUseCase.run(age = parsedPath.age)
                Route.Home()
            }

            else -> when {
                // The consent route keeps the raw path, and it takes priority over both the age
                // check and the deeplink.
                consentTarget -> Route.Consent(path)
                userAgeCategory is Age.Toddler -> Route.Idle
                // Reached only by non-toddlers with a path; an Ignored parse falls back to Home,
                // and a null path ends in the final branch as null.
                userAgeCategory !is Age.Toddler && parsedPath != null -> {
                    parsedPath.resolve(defaultTo = Route.Home())
                }

                else -> null
            }
        }
    }.getOrNull()

    private fun ParsingResult.resolve(defaultTo: Route) = when (this) {
        is ParsingResult.Target -> this.intent
        is ParsingResult.FilteredTarget ->
            ageRestrictionRouterUseCase.route(
                target = intent,
                ageRestriction = ageRestriction
            )

        else -> defaultTo
    }
}
