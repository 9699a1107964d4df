package app.consent.ui

import xe.c_2

/**
 * The c_2 annotations map the JSON keys "consent" and "legitimate_interest" to these fields.
 */
internal data class QueryStringStatus(
    @c_2("consent") private val consent: QueryStringItemsList,
    @c_2("legitimate_interest") private val legInt: QueryStringItemsList
)
