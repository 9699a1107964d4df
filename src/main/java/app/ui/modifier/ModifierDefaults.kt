/*
 * A single shared constant, stored as an Int rather than Dp, so callers apply .dp themselves.
 */
package app.ui.modifier

/**
 * Default values shared by the Compose modifiers and dimens: the padding, in dp, around a
 * fallback logo or item image.
 */
object ModifierDefaults {
    const val defaultPadding: Int = 16
}
