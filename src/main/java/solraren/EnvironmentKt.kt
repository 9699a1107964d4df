/*
 * Maps each environment to the short label sent as a dynamic variable.
 */
package solraren

import tracking.config.Environment

fun Environment.getName() = when (this) {
    Environment.Production -> "prod"
    Environment.PreProduction -> "preprod"
}
