/*
 * Groups the container and content colors a button uses for its default and pressed states.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

data class OkooButtonColor(

    val pressedContainerColor: Color,
    val defaultContainerColor: Color,
    val contentColor: Color,

    )
