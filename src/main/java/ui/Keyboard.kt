/*
 * Keeps the typed input in one StringBuilder and reports it, as a string, to a single replaceable
 * listener.
 */
package ui

import android.view.View

/**
 * The TV's on-screen digit pad: a click on [digitKeys] (listed in digit order, so a key's position
 * is its digit) adds that digit to the input, [backKey] takes the last one off. Every change, and
 * [restart], tells the listener the whole input.
 */
class Keyboard(private val digitKeys: List<View>, private val backKey: View) {

    private val input = StringBuilder()
    private var listener: (String) -> Unit = {}

    init {
        // The position is the digit, so the tenth key types 9 and an eleventh key would append
        // "10".
        digitKeys.forEachIndexed { digit, key -> key.setOnClickListener { type(digit) } }
        backKey.setOnClickListener { erase() }
    }

    /**
     * Replaces any earlier listener, and the current input is not sent to the new one.
     */
    fun setOnInputChangedListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    /** Empties the input. */
    fun restart() {
        input.setLength(0)
        listener(input.toString())
    }

    private fun type(digit: Int) {
        input.append(digit)
        listener(input.toString())
    }

    private fun erase() {
        // Erasing an empty input changes nothing and notifies no one.
        if (input.isEmpty()) return
        input.setLength(input.length - 1)
        listener(input.toString())
    }
}
