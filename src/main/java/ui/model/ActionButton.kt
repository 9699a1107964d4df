/*
 * Open base class for clickable UI actions; every property has a default, including a no-op
 * execute.
 */
package ui.model

open class ActionButton(
    open val text: String = "",
    open val description: String = "",
    open val isActive: Boolean = true,
    open val drawableId: Int? = null,
    open val execute: () -> Unit = { }
)
