/*
 * Display label whose description defaults to its text, with optional colour, icon and background
 * values.
 */
package ui.model

data class Label(
    val text: String = "",
    val textColor: Int? = null,
    val icon: Int? = null,
    val backgroundColor: Int? = null,
    val description: String = text
)
