// Stand-in for the Usabilla feedback SDK (com.usabilla.sdk:ubform): not served by the registry.
package com.usabilla.sdk.ubform.sdk.form.model

/** Fonts used by the SDK's forms (a font resource id). */
data class UbFonts(val font: Int = 0)

/** Look of the SDK's forms. */
data class UsabillaTheme(val fonts: UbFonts = UbFonts())
