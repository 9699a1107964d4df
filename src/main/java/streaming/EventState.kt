/*
 * Each state carries an integer code, 0 to 2, in declaration order.
 */
package streaming

/**
 * Player state carried by a streaming event.
 */
enum class EventState(val value: Int) {
    STOP(0),
    PLAY(1),
    PAUSE(2)
}
