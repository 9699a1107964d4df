/*
 * Applies theme settings to TextViews. applyStyle maps each ConsentUiSlot to a group of
 * ThemeProvider properties. Title and description slots get alignment, color, size and typeface,
 * PRIMARY and SECONDARY change only the text color, and any other slot is left untouched.
 * applyTheme sets a TextTheme's color and, when present, its typeface.
 */
package app.consent.ui

import android.graphics.Typeface
import android.widget.TextView
import app.consent.ui.AppConfiguration.Theme.ContentThemeConfig.Alignment

fun TextView.applyStyle(type: ConsentUiSlot, themeProvider: ThemeProvider) {
  when (type) {
    ConsentUiSlot.NOTICE_DESCRIPTION -> {
      setAlignment(themeProvider.primaryFontStyle, themeProvider.primaryAltTypeface)
      setTextColor(themeProvider.primaryTextColor)
      setTextSize(themeProvider.primaryTextSize)
      typeface = themeProvider.primaryAltTypeface
      // Link color follows the title color only when the theme has an icon; otherwise the view
      // keeps its existing link color.
      if (themeProvider.hasIcon) {
        setLinkTextColor(themeProvider.titleColor)
      }
    }
    ConsentUiSlot.NOTICE_TITLE -> {
      setAlignment(themeProvider.primaryItalicFontStyle, themeProvider.primaryItalicTypeface)
      setTextColor(themeProvider.primaryItalicColor)
      setTextSize(themeProvider.primaryItalicSize)
      typeface = themeProvider.primaryItalicTypeface
    }
    ConsentUiSlot.PREFERENCES_DESCRIPTION -> {
      setAlignment(themeProvider.secondaryFontStyle, themeProvider.secondaryAltTypeface)
      setTextColor(themeProvider.secondaryTextColor)
      setTextSize(themeProvider.secondaryTextSize)
      typeface = themeProvider.secondaryAltTypeface
      if (themeProvider.hasIcon) {
        setLinkTextColor(themeProvider.titleColor)
      }
    }
    ConsentUiSlot.PREFERENCES_TITLE -> {
      setAlignment(themeProvider.secondaryItalicFontStyle, themeProvider.secondaryItalicTypeface)
      setTextColor(themeProvider.secondaryItalicColor)
      setTextSize(themeProvider.secondaryItalicSize)
      typeface = themeProvider.secondaryItalicTypeface
    }
    ConsentUiSlot.PRIMARY -> {
      setTextColor(themeProvider.contrastColor)
    }
    ConsentUiSlot.SECONDARY -> {
      setTextColor(themeProvider.dimmedColor)
    }
    else -> {}
  }
}

/**
 * Sets gravity from the alignment. For JUSTIFY it also passes the view to justifyOnLayout, along
 * with whether a typeface was given.
 */
private fun TextView.setAlignment(alignment: Alignment, typeface: Typeface?) {
  gravity = alignment.gravity
  if (alignment == Alignment.JUSTIFY) {
    justifyOnLayout(this, typeface != null)
  }
}

fun TextView.applyTheme(theme: TextTheme) {
  setTextColor(theme.textColor)
  // A null theme typeface keeps the view's current typeface.
  theme.typeface?.let { typeface = it }
}
