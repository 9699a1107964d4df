/*
 * The two backend targets that an AppConfiguration can select.
 */
package app.domain

enum class Environment {
    PREPROD, PROD
}
