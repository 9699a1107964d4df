/*
 * Immutable holder pairing LineInfo entries, each a line index with its space indexes, with the
 * original styled content, a shrunk string and a custom-font flag.
 */
package app.consent.ui

import android.text.Spanned

internal data class JustificationParameters(val lineInfoList: List<LineInfo>,
                                          val originalContent: Spanned,
                                          val shrunkContent: String,
                                          val isFontFamilyCustomized: Boolean) {

    data class LineInfo(val lineIndex: Int,
                        val spaceIndexes: List<Int>)
}
