/*
 * Logic behind the keypad dialog: start yields the states to render, and submit takes each key
 * press.
 */
package input

import kotlinx.coroutines.flow.Flow

/**
 * The parental code keypad's controller: start streams what the dialog shows, submit sends the
 * label of the key pressed.
 */
interface InputController {
    fun start(): Flow<InputState>
    fun submit(value: String)
}
