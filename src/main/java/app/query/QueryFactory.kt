/*
 * Builds a QueryBuilder bound to the given platform's name.
 */
package app.query

import app.attribution.Platform

internal object QueryFactory {

    fun create(platform: Platform): QueryBuilder {
        return QueryBuilder(platform.platformName)
    }
}
