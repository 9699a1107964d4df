/*
 * Maps each consent purpose to the fixed identifier string used for it.
 */
package app.consent

enum class ConsentPurpose(val id: String) {
    Analytics("mesureda-dJLFcmdp"),
    AnalyticsTv("mesureda-zCz3npmH"),
    CustomContent("personnali-2G8aCWAB"),
}
