/*
 * Records when a review was last requested, plus a try counter, in simple preferences. Dates are
 * written as formatted strings and parsed back when read.
 */
package app.localstore

import app.dates.formatDate
import app.dates.parseDate
import app.domain.DateStore
import app.storage3.Preferences
import java.text.ParseException
import java.util.Date

private const val LAST_REVIEW_REQUEST = "lastReviewRequestDateKey"
private const val REVIEW_TRY_COUNT = "reviewTryCountKey"

class ReviewRepository(private val simpleStore: Preferences) : DateStore {

    @Throws(ParseException::class)
    override fun getDate(): Date {
        val lastReviewRequestDateKey = simpleStore.readStringOrNull(LAST_REVIEW_REQUEST)
        // With no stored value this gives the epoch, Date(0L). A stored string that cannot be
        // parsed throws ParseException.
        return lastReviewRequestDateKey?.let { parseDate(it) } ?: Date(0L)
    }

    override fun getDays(): Int = simpleStore.getInt(REVIEW_TRY_COUNT, 0)

    override fun setDate(date: Date) =
        simpleStore.run { putString(LAST_REVIEW_REQUEST, date.formatDate()) }

    /**
     * Despite its name, this increments the try count instead of clearing it. A count of 2 becomes
     * 3.
     */
    override fun reset() = simpleStore.run {
        putInt(REVIEW_TRY_COUNT, getDays() + 1)
    }
}

// An empty stored string counts as no value.
private fun Preferences.readStringOrNull(key: String): String? = this
    .getString(key, "")
    ?.takeIf(String::isNotEmpty)
