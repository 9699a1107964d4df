/*
 * Three plain stream kinds with no string or number attached.
 */
package streaming

/**
 * Kind of stream measured.
 */
enum class ReplayMode {
    LIVE,
    LIVE_TIMESHIFTING,
    REPLAY
}
