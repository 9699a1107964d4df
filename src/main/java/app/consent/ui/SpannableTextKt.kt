/*
 * Text helpers that add hanging indents to numbered and bulleted lists in a Spanned. The two index
 * finders give each span its start and end, and the span function layers leading-margin spans
 * sized as multiples of the text size onto a copy of the text.
 */
package app.consent.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan

fun CharSequence.findLineEnd(start: Int): Int {
    val end = indexOf("\n", start)
    // A newline at index 0 is treated like no newline, so the result is the full length.
    return if (end<=0) length else end
}

/**
 * Matches the first occurrence of "N. " anywhere at or after start.
 */
fun CharSequence.indexOfNumberedItem(itemNumber: Int, start: Int = 0) =
    indexOf("$itemNumber. ", start)

/**
 * Each margin uses LeadingMarginSpan.Standard(0, margin), so the first line stays flush and
 * wrapped lines are indented. With textSize 40, item 1 gets 80px, items 2–9 get 104px, items from
 * 10 on get 132px, and bullets get 64px.
 */
fun Spanned.applyListIndentSpans(textSize: Float): Spannable {
    val spannableString = SpannableString.valueOf(this)
    var indexStart: Int
    var indexEnd: Int
    var marginStart: Int

    // Apply margin for numbered lists (1.Xx, 2. Yy)
    val subTwoIndexStart = spannableString.indexOfNumberedItem(1)
    if (subTwoIndexStart >= 0) {
        indexStart = subTwoIndexStart
        indexEnd = spannableString.findLineEnd(indexStart)
        marginStart = (2 * textSize).toInt()
        spannableString.setSpan(
            LeadingMarginSpan.Standard(0, marginStart),
            indexStart, indexEnd,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        val subThreeIndexStart = spannableString.indexOfNumberedItem(2)
        if (subThreeIndexStart >= 0) {
            var nextItemIndex = 2
            // Counts up to the first number with no match beyond index 0. With items 1, 2 and 3
            // present, the loop stops at 4, and the last item is 3.
            while (spannableString.indexOfNumberedItem(nextItemIndex) > 0) {
                nextItemIndex++
            }
            val latestNumberedItemIndex = spannableString.indexOfNumberedItem(nextItemIndex - 1)
            val subTenIndexStart =
                spannableString.indexOfNumberedItem(10, subThreeIndexStart)
            // With no item 10, one span covers item 2 through the end of the last item's line.
            if (subTenIndexStart < 0) {
                indexStart = subThreeIndexStart
                indexEnd = spannableString.findLineEnd(latestNumberedItemIndex)
                marginStart = (textSize * 2.6).toInt()
                spannableString.setSpan(
                    LeadingMarginSpan.Standard(0, marginStart),
                    indexStart, indexEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            } else {
                // Items 2 up to where item 10 starts share the 2.6× margin. Two-digit items then
                // get 3.3×.
                indexStart = subThreeIndexStart
                indexEnd = subTenIndexStart
                marginStart = (2.6 * textSize).toInt()
                spannableString.setSpan(
                    LeadingMarginSpan.Standard(0, marginStart),
                    indexStart, indexEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )

                indexStart = spannableString.indexOfNumberedItem(10, subThreeIndexStart)
                indexEnd = spannableString.findLineEnd(latestNumberedItemIndex)
                marginStart = (3.3 * textSize).toInt()
                spannableString.setSpan(
                    LeadingMarginSpan.Standard(0, marginStart),
                    indexStart, indexEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    // Apply margin for bullet lists
    val subBulletIndexStart = spannableString.indexOf("• ")
    // One span reaches from the first "• " to the end of the line holding the last one.
    if (subBulletIndexStart >= 0) {
        indexStart = subBulletIndexStart
        indexEnd =
            spannableString.findLineEnd(spannableString.lastIndexOf("• "))
        marginStart = (textSize * 1.6).toInt()
        spannableString.setSpan(
            LeadingMarginSpan.Standard(0, marginStart),
            indexStart, indexEnd,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
    return spannableString
}
