/*
 * Defines the theme's colour roles as one immutable value, two ready-made instances (light and
 * dark) and a composition local that passes the active one down the UI tree. The light scheme
 * names every role. The dark scheme is a copy of it that overrides only the colours that differ,
 * so any role not named in the copy keeps its light value. @Immutable tells Compose that a scheme
 * never changes after creation, which lets readers skip recomposition when the same instance is
 * provided again.
 */
package app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The colours of the Okoo theme that the Compose pieces read through `OkooTheme.colors`, built from
 * the [OkooColors] palette: one scheme for light mode, one for dark mode ([OkooColorSchemes]).
 */
@Immutable
data class OkooColorScheme(
    val primary: Color,
    val background: Color,
    /** Gradient drawn behind the TV screens, from the top-end corner. */
    val backgroundColors: List<Color>,
    val surface: Color,
    val text: Color,
    val icon: Color,
    val toolbarIcon: Color,
    val divider: Color,
    val separator: Color,
    val scrim: Color,
    val selectedBackground: Color,
    val tabIndicator: Color,
    val progressColor: Color,
    val progressTrackColor: Color,
    val progressBackground: Color,
    val progressFill: Color,
    val selector: Color,
    val shadowColor: Color,
    val highlightColor: Color,
    val secondaryButton: Color,
    val secondaryButtonContent: Color,
    val primaryButtonColors: OkooButtonColorV2,
    val iconButtonColors: OkooIconButtonColor,
    val iconSwitchButtonColors: OkooIconButtonColor,
)

/**
 * Holds the two schemes; both are built once, when this object is first accessed.
 */
object OkooColorSchemes {
    /**
     * Every role gets a value here, mostly from the OkooColors palette. The few colours written as
     * ARGB literals carry their transparency inside the value itself.
     */
    val light = OkooColorScheme(
        primary = OkooColors.colorSlot1,
        background = Color.White,
        backgroundColors = listOf(OkooColors.colorSlot5, Color.White),
        surface = OkooColors.colorSlot3,
        text = OkooColors.colorSlot6,
        icon = OkooColors.colorSlot6,
        toolbarIcon = OkooColors.colorSlot1,
        divider = OkooColors.GreyColor.CGREY_02.colorValue,
        separator = OkooColors.GreyColor.CGREY_01.colorValue,
        scrim = Color(0x99000000),
        selectedBackground = OkooColors.colorSlot5,
        tabIndicator = OkooColors.colorSlot1,
        progressColor = OkooColors.colorSlot1,
        progressTrackColor = OkooColors.GreyColor.CGREY_02.colorValue,
        progressBackground = Color(0x66FFFFFF),
        progressFill = OkooColors.colorSlot1,
        selector = Color.White,
        shadowColor = OkooColors.colorSlot2,
        highlightColor = OkooColors.PrinceColor.PRINCE_01.colorValue,
        secondaryButton = OkooColors.colorSlot5,
        secondaryButtonContent = OkooColors.colorSlot1,
        primaryButtonColors = OkooButtonColorV2(
            defaultContainerColor = OkooColors.colorSlot1,
            pressedContainerColor = OkooColors.colorSlot2,
            disabledContainerColor = OkooColors.GreyColor.CGREY_02.colorValue,
            shadowColor = OkooColors.PrinceColor.PRINCE_06.colorValue,
            defaultContentColor = Color.White,
            pressedContentColor = Color.White,
            disabledContentColor = OkooColors.GreyColor.CGREY_04.colorValue,
        ),
        iconButtonColors = OkooIconButtonColor(
            defaultColor = OkooColors.colorSlot1,
            isPressedColor = OkooColors.colorSlot2,
            disabledColor = OkooColors.GreyColor.CGREY_02.colorValue,
        ),
        iconSwitchButtonColors = OkooIconButtonColor(
            defaultColor = OkooColors.colorSlot1,
            isPressedColor = OkooColors.PrinceColor.PRINCE_05.colorValue,
            disabledColor = OkooColors.GreyColor.CGREY_02.colorValue,
        ),
    )

    /**
     * copy keeps every light value not named here. For example, primary is not overridden, so
     * dark.primary is colorSlot1 like light.primary, and the same holds for primaryButtonColors
     * and iconSwitchButtonColors. iconButtonColors is replaced as a whole. light must stay
     * declared above dark, because object properties initialise in order and copy needs light to
     * exist.
     */
    val dark = light.copy(
        background = OkooColors.colorSlot7,
        backgroundColors = listOf(OkooColors.PrinceColor.PRINCE_06.colorValue, OkooColors.colorSlot7),
        surface = OkooColors.GreyColor.CGREY_05.colorValue,
        text = Color.White,
        icon = Color.White,
        toolbarIcon = Color.White,
        divider = OkooColors.GreyColor.CGREY_04.colorValue,
        separator = OkooColors.GreyColor.CGREY_05.colorValue,
        selectedBackground = OkooColors.PrinceColor.PRINCE_06.colorValue,
        progressTrackColor = OkooColors.GreyColor.CGREY_04.colorValue,
        iconButtonColors = OkooIconButtonColor(
            defaultColor = Color.White,
            isPressedColor = OkooColors.PrinceColor.PRINCE_01.colorValue,
            disabledColor = OkooColors.GreyColor.CGREY_04.colorValue,
        ),
    )
}

/**
 * As a static local, a change of the provided value recomposes the whole subtree under the
 * provider rather than tracking readers, which suits a scheme that rarely changes. Without any
 * provider, readers get the light scheme.
 */
val LocalOkooColors = staticCompositionLocalOf { OkooColorSchemes.light }
