/*
 * Two plain constants with no value attached, told apart only by name.
 */
package streaming

/**
 * AUTOMATIC: the tag follows the player by itself (probes); MANUAL: the app reports states.
 */
enum class ImplementationType {
    AUTOMATIC,
    MANUAL
}
