/*
 * Each consent carries a lowercase string value that differs from its constant name.
 */
package streaming

/**
 * Consent of the viewer for the streaming measurement; device and user ids go only with OPT_IN.
 */
enum class ConsentType(val value: String) {
    OPT_IN("optin"),
    OPT_OUT("optout"),
    EXEMPTED("exempt")
}
