package app.consent.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import app.consent.ui.JustificationParameters.LineInfo
import io.didomi.sdk.Log
import kotlin.math.floor
import kotlin.math.max

/**
 * Justifies the passed [TextView] object.
 */
fun justifyOnLayout(
    textView: TextView,
    isFontFamilyCustomized: Boolean
) {
    // The listener removes itself on its first call, so the text is justified once even though
    // setting the text below causes another layout.
    textView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removed before the text changes; otherwise each relayout would run the justification
            // again.
            v.removeOnLayoutChangeListener(this)

            val justificationParameters = buildJustifiedText(textView, isFontFamilyCustomized)

            if (justificationParameters != null) {
                Log.d("shrunkContent:\n" + justificationParameters.shrunkContent)

                textView.text = justificationParameters.shrunkContent
                // Posted so the shrunk text is laid out before applyJustification reads line
                // widths from the new layout.
                textView.post(JustifyTask(textView, justificationParameters))
            }
        }
    })
}

internal fun buildJustifiedText(
    textView: TextView,
    isFontFamilyCustomized: Boolean
): JustificationParameters? {
    // Blank text or a single line returns null, so no listener work follows.
    if (textView.text.isNullOrBlank() || textView.lineCount == 1) {
        // Nothing to justify
        return null
    }

    // Text that is not Spanned, such as a plain String, is left as is.
    val originalContent = (textView.text as? Spanned) ?: return null

    val availableTextWidth = getAvailableTextWidth(textView)
    val lineInfoList = ArrayList<LineInfo>()

    // For each line of text, find the space characters indexes from the "absoluteIndex" point of view
    var shrunkContent = ""
    for (i in 0 until textView.lineCount) {
        val lineWidth = textView.layout.getLineWidth(i)
        val lineStart = textView.layout.getLineStart(i)
        // Use a subSequence of the original spanned string to preserve the input text spans
        val line = originalContent.subSequence(lineStart, textView.layout.getLineEnd(i))

        // The last line, lines holding a line break, list items and lines already at full width
        // are not stretched.
        if (i < textView.lineCount - 1 && !line.contains(newLine) && !line.isListItem() && lineWidth < availableTextWidth) {
            Log.d("line #$i is large enough")
            val spaceIndexes = ArrayList<Int>()
            var position = line.indexOf(" ")
            while (position >= 0) {
                // The "absolute index" of the space character is the relative index (in regards to the start of the line)
                // plus the start index of the line.
                spaceIndexes.add(lineStart + position)
                // The search resumes after the space just found, so each space is recorded once.
                position = line.indexOf(" ", position + 1)
            }

            // Create a LineInfo record about the line we just checked
            val lineInfo = LineInfo(i, spaceIndexes)
            lineInfoList.add(lineInfo)
            Log.d("lineInfo: $lineInfo")

            // We also create a second content string with the space characters removed.
            val trimmedLine = line.trim()
            // All whitespace is dropped, so "a b c" becomes "abc" and the measured width covers
            // only the glyphs.
            val shrunkenLine = trimmedLine.split("\\s+".toRegex()).joinToString("")
            shrunkContent += shrunkenLine + "\n"
        } else {
            Log.d("line #$i is not large enough or the last one")
            // Add the trimmed content followed by a single \n character.
            shrunkContent += "${line.trim()}\n"
        }
    }

    // Null here means the caller keeps the shrunk text unset.
    if (lineInfoList.isEmpty()) {
        // We did not find any line to justify
        return null
    }

    return JustificationParameters(lineInfoList, originalContent, shrunkContent, isFontFamilyCustomized)
}

internal fun applyJustification(
    view: TextView,
    justificationParameters: JustificationParameters
) {
    var spannableString = SpannableStringBuilder(justificationParameters.originalContent)

    // Custom fonts get 3 px less width.
    val textWidthCorrectionFactor = if (justificationParameters.isFontFamilyCustomized) 3 else 0
    val availableTextWidth = getAvailableTextWidth(view) - textWidthCorrectionFactor

    // Gaps are one fewer than spaces, since the last space becomes a line break: 300 px available,
    // 240 px used and 5 spaces give 60 / 4 = 15 px per gap.
    for (lineInfo in justificationParameters.lineInfoList) {
        // Make sure the division does not return an integer <= 0
        val minSpaceWidth = max(1, floor((availableTextWidth - view.layout.getLineWidth(lineInfo.lineIndex))
                / (lineInfo.spaceIndexes.size - 1)).toInt())

        Log.d("Space for line #${lineInfo.lineIndex}: $minSpaceWidth")

        val drawable = ColorDrawable(Color.TRANSPARENT)
        // A transparent drawable gives each span the gap width at a height of 1 px.
        drawable.setBounds(0, 0, minSpaceWidth, 1)

        // Iterate over the indexes of spaces
        for ((i, spaceIndex) in lineInfo.spaceIndexes.withIndex()) {
            // Replacing one character with one keeps every later recorded index valid.
            if (i == lineInfo.spaceIndexes.lastIndex) {
                // If this is the last space of the line, we don't add as space. A new line character is put instead to insert a new line.
                spannableString = spannableString.replace(spaceIndex, spaceIndex + 1, "\n")
            } else {
                // We attach a drawable as a span object to the space character so that it takes the width of the drawable.
                spannableString.setSpan(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ImageSpan(
                        drawable,
                        DynamicDrawableSpan.ALIGN_CENTER
                    ) else ImageSpan(drawable),
                    spaceIndex,
                    spaceIndex + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }
    view.text = spannableString
}

/**
 * The whole sequence must start with "•" or a number and a dot, followed by whitespace and text.
 */
fun CharSequence.isListItem(): Boolean {
    return listItemPattern.matches(this)
}

/**
 * Width inside the horizontal padding.
 */
fun getAvailableTextWidth(textView: TextView): Int {
    return textView.measuredWidth - textView.paddingEnd - textView.paddingStart
}

private val listItemPattern = Regex("^(•|\\d+\\.)\\s.+")
private const val newLine = "\n"
