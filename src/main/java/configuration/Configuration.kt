/*
 * Sealed with two data subclasses, so a when over a Configuration can be exhaustive without an
 * else, and two choices with equal labels and actions compare equal.
 */
package configuration

import action.Action

/** A content back office the TV debug configuration can select: its label and what selecting it does. */
sealed class Configuration {
    abstract val label: String
    abstract val action: Action

    data class PreProd(override val label: String, override val action: Action) : Configuration()

    data class Prod(override val label: String, override val action: Action) : Configuration()
}
