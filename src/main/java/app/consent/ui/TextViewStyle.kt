package app.consent.ui

import android.graphics.Typeface
import android.widget.TextView
import app.consent.ui.AppConfiguration.Theme.TextStyle.Alignment

/**
 * Title and description slots set alignment, color, size and typeface. PRIMARY and SECONDARY set
 * only the color, and any other slot is left unchanged.
 */
fun TextView.applyStyle(type: ConsentUiSlot, themeProvider: ThemeProvider) {
  when (type) {
    ConsentUiSlot.NOTICE_DESCRIPTION -> {
      setAlignment(themeProvider.getPrimaryFontStyle(), themeProvider.getPrimaryAltTypeface())
      setTextColor(themeProvider.getPrimaryTextColor())
      setTextSize(themeProvider.getPrimaryTextSize())
      // setAlignment only checks this typeface for null; the assignment here is what applies it.
      typeface = themeProvider.getPrimaryAltTypeface()
      // Link color is changed only when the theme has an icon, otherwise the view's default is
      // kept.
      if (themeProvider.getHasIcon()) {
        setLinkTextColor(themeProvider.getTitleColor())
      }
    }
    ConsentUiSlot.NOTICE_TITLE -> {
      setAlignment(themeProvider.getPrimaryItalicFontStyle(), themeProvider.getPrimaryItalicTypeface())
      setTextColor(themeProvider.getPrimaryItalicColor())
      setTextSize(themeProvider.getPrimaryItalicSize())
      typeface = themeProvider.getPrimaryItalicTypeface()
    }
    ConsentUiSlot.PREFERENCES_DESCRIPTION -> {
      setAlignment(themeProvider.getSecondaryFontStyle(), themeProvider.getSecondaryAltTypeface())
      setTextColor(themeProvider.getSecondaryTextColor())
      setTextSize(themeProvider.getSecondaryTextSize())
      typeface = themeProvider.getSecondaryAltTypeface()
      if (themeProvider.getHasIcon()) {
        setLinkTextColor(themeProvider.getTitleColor())
      }
    }
    ConsentUiSlot.PREFERENCES_TITLE -> {
      setAlignment(themeProvider.getSecondaryItalicFontStyle(), themeProvider.getSecondaryItalicTypeface())
      setTextColor(themeProvider.getSecondaryItalicColor())
      setTextSize(themeProvider.getSecondaryItalicSize())
      typeface = themeProvider.getSecondaryItalicTypeface()
    }
    ConsentUiSlot.PRIMARY -> {
      setTextColor(themeProvider.getContrastColor())
    }
    ConsentUiSlot.SECONDARY -> {
      setTextColor(themeProvider.getDimmedColor())
    }
    else -> {}
  }
}

private fun TextView.setAlignment(alignment: Alignment, typeface: Typeface?) {
  gravity = alignment.gravity
  // Justification goes through justifyOnLayout, told whether a typeface is set. Other alignments
  // rely on gravity alone.
  if (alignment == Alignment.JUSTIFY) {
    justifyOnLayout(typeface != null)
  }
}

fun TextView.applyTheme(theme: TextTheme) {
  setTextColor(theme.textColor)
  // A null typeface keeps the view's current one.
  theme.typeface?.let { typeface = it }
}
