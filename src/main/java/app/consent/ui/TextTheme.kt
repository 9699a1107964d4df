/*
 * Pairs a text color with an optional typeface; equality compares both.
 */
package app.consent.ui

import android.graphics.Typeface

data class TextTheme(val textColor: Int, val typeface: Typeface?)
