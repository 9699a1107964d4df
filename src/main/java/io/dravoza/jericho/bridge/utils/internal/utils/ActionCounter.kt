/*
 * Sliding-window trigger kept consistent across threads by @Synchronized. With count 3 and
 * windowMs 1000, actions at 0, 400 and 900 return true on the third; at 0, 600 and 1200 the first
 * has expired, so the result is false.
 */
package io.dravoza.jericho.bridge.utils.internal.utils

/**
 * Counts actions and answers true on the one that completes [count] actions within [windowMs]
 * milliseconds; the count then starts again.
 */
class ActionCounter(private val count: Int, private val windowMs: Long) {

    private val times = ArrayDeque<Long>()

    @Synchronized
    fun action(now: Long = System.currentTimeMillis()): Boolean {
        times.addLast(now)
        // The comparison is strict, so an entry exactly windowMs old still counts.
        while (times.isNotEmpty() && now - times.first() > windowMs) {
            times.removeFirst()
        }
        if (times.size >= count) {
            times.clear()
            return true
        }
        return false
    }
}
