/*
 * Sleep timer choices, each with a string id such as "20_min".
 */
package app.catalog

enum class SleepTimerOption(val id: String) {
    Disabled("disabled"),
    Twenty("20_min"),
    Forty("40_min"),
    Sixty("60_min")
}
