/*
 * Groups button colors for the default, pressed and disabled states, plus a shadow. Positional
 * order differs from OkooButtonColor: default comes before pressed here.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

data class OkooButtonColorV2(

    val defaultContainerColor: Color,
    val pressedContainerColor: Color,
    val disabledContainerColor: Color,


    val shadowColor: Color,

    val defaultContentColor: Color,
    val pressedContentColor: Color,
    val disabledContentColor: Color,


    )
