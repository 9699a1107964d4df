package app.localstore

import app.dates.DateUtils
import app.domain.DateStore
import app.storage3.Preferences
import java.text.ParseException
import java.util.Date

private const val LAST_REVIEW_REQUEST = "lastReviewRequestDateKey"
private const val REVIEW_TRY_COUNT = "reviewTryCountKey"

class ReviewRepository(private val simpleStore: Preferences) : DateStore {

    @Throws(ParseException::class)
    override fun getLastReviewRequestDate(): Date {
        val lastReviewRequestDateKey = simpleStore.readStringOrNull(LAST_REVIEW_REQUEST)
        // A missing or empty value reads as Date(0), the epoch. A stored string that fails to
        // parse surfaces as ParseException.
        return lastReviewRequestDateKey?.let { DateUtils.parseDate(it) } ?: Date(0L)
    }

    override fun getReviewTryCount(): Int = simpleStore.getInt(REVIEW_TRY_COUNT, 0)

    override fun setLastReviewRequestDate(date: Date) =
        simpleStore.run { putString(LAST_REVIEW_REQUEST, DateUtils.formatDate(date)) }

    /**
     * Reads then writes, starting from 0 when unset; two calls interleaving can count once.
     */
    override fun incrementReviewTryCount() = simpleStore.run {
        putInt(REVIEW_TRY_COUNT, getReviewTryCount() + 1)
    }
}

// An empty stored string counts as no value.
private fun Preferences.readStringOrNull(key: String): String? = this
    .getString(key, "")
    ?.takeIf(String::isNotEmpty)
