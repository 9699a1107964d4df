/*
 * Receives events of type T; ActionWithHandler calls onEvent when its button executes.
 */
package ui.model

interface EventHandler<T> {
    fun onEvent(event: T)
}
