/*
 * Counts only consecutive ticks. For example, 10, 11, 12 adds 2. A jump to 40 only sets a new
 * base, so 41 adds 1. Reset clears both values before a new video.
 */
package fr.telrobex.player.manager

/**
 * Seconds of the current video actually watched: grows by one for each position tick that follows
 * the previous one by one second; seeks and repeats do not count.
 */
internal class WatchTime {
    var value: Int = 0
        private set
    private var lastPosition: Int? = null

    fun update(position: Int) {
        if (lastPosition?.let { position - it == 1 } == true) value++
        lastPosition = position
    }

    fun reset() {
        value = 0
        lastPosition = null
    }
}
