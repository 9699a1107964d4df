/*
 * Two deployment environments that a tracker configuration can name.
 */
package tracking.config

enum class Environment {
    Production,
    PreProduction
}
