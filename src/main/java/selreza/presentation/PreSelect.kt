/*
 * Wraps the callback that ActionBuilder binds to the executor's preSelect.
 */
package selreza.presentation

data class PreSelect(
    val execute: (Int) -> Unit
)
