/*
 * Three analytics consent states, each carrying its lowercase string value.
 */
package tracking.config

enum class AnalyticsStatus(val value: String) {
    Enabled("enabled"),
    Disabled("disabled"),
    Undefined("undefined")
}
