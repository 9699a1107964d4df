/*
 * Lists the consent states that TrackerFactory derives from tracking levels.
 */
package app.tracking6

enum class ConsentLevel {
    NO_CONSENT,
    OPT_IN,
    OPT_OUT
}
