/*
 * Receives the user's age actions: pre-selecting an age, selecting one, or cancelling.
 */
package selreza.presentation

interface ActionExecutor {
    fun preSelect(age: Int)

    fun select(age: Int)

    fun cancel()
}
