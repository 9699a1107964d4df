/*
 * Named string variables without slot indexes, which the tracker pushes when the app comes to the
 * foreground.
 */
package solraren

import tracker.AgeCategory

sealed class DynamicVar(val name: String, val value: String) {

    data class AgeRangeDVar(val category: AgeCategory) : DynamicVar("tranche_age", category.id)

    data class Environment(val environment: tracking.config.Environment) :
        DynamicVar("environnement", environment.getName())
}
