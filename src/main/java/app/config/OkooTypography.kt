/*
 * Three factory functions feed four sizes into one build, so every window class has the same style
 * roles and only the font sizes differ. The result reaches composables through
 * LocalOkooTypography, and @Immutable on both classes tells Compose that instances never change
 * after creation.
 */
package app.config

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/** Text styles of the video cards; the highlighted ones are for a card in focus or selected. */
@Immutable
data class OkooCardTypography(
    val title: TextStyle,
    val titleHighlighted: TextStyle,
    val subtitle: TextStyle,
    val subtitleHighlighted: TextStyle,
    val caption: TextStyle,
    val captionHighlighted: TextStyle,
    val tag: TextStyle,
)

/** Text styles of the Okoo theme, read through `OkooTheme.typography`. */
@Immutable
data class OkooTypography(
    val title: TextStyle,
    val subtitle: TextStyle,
    val body: TextStyle,
    val bodyBold: TextStyle,
    val caption: TextStyle,
    val label: TextStyle,
    val description: TextStyle,
    val button: TextStyle,
    val card: OkooCardTypography,
)

/** One typography per window size: the sizes grow from phone to tablet to TV. */
object OkooTypographyDefaults {
    /**
     * On a phone, body text and card titles are 14.sp and captions 12.sp.
     */
    fun mobile() = build(title = 22.sp, subtitle = 18.sp, body = 14.sp, small = 12.sp)

    fun tablet() = build(title = 27.sp, subtitle = 21.sp, body = 16.sp, small = 14.sp)

    fun tv() = build(title = 29.sp, subtitle = 24.sp, body = 19.sp, small = 16.sp)

    private fun build(title: TextUnit, subtitle: TextUnit, body: TextUnit, small: TextUnit): OkooTypography {
        // Two base styles; each role copies one and sets only its size, so every other TextStyle
        // attribute stays unspecified.
        val regular = TextStyle(fontWeight = FontWeight.Normal)
        val bold = TextStyle(fontWeight = FontWeight.Bold)
        // Body, bodyBold, description, button and card title all use the body size, while caption,
        // label and the small card texts use small. titleHighlighted overrides the bold weight
        // with ExtraBold.
        return OkooTypography(
            title = bold.copy(fontSize = title),
            subtitle = bold.copy(fontSize = subtitle),
            body = regular.copy(fontSize = body),
            bodyBold = bold.copy(fontSize = body),
            caption = regular.copy(fontSize = small),
            label = bold.copy(fontSize = small),
            description = regular.copy(fontSize = body),
            button = bold.copy(fontSize = body),
            card = OkooCardTypography(
                title = bold.copy(fontSize = body),
                titleHighlighted = bold.copy(fontSize = body, fontWeight = FontWeight.ExtraBold),
                subtitle = regular.copy(fontSize = small),
                subtitleHighlighted = bold.copy(fontSize = small),
                caption = regular.copy(fontSize = small),
                captionHighlighted = bold.copy(fontSize = small),
                tag = bold.copy(fontSize = small),
            ),
        )
    }
}

/**
 * staticCompositionLocalOf suits a value that rarely changes, since changing it recomposes the
 * whole provided subtree. Without a provider, readers get the mobile sizes.
 */
val LocalOkooTypography = staticCompositionLocalOf { OkooTypographyDefaults.mobile() }
