/*
 * Pairs the two looks that IconSwitchButton picks between using its checked flag.
 */
package app.ui.iconbutton

data class IconSwitchButtonState(
    val on: IconButtonState,
    val off: IconButtonState,
)
