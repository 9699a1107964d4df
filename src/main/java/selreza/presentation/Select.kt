/*
 * Wraps the callback that ActionBuilder binds to the executor's select.
 */
package selreza.presentation

data class Select(
    val execute: (Int) -> Unit
)
