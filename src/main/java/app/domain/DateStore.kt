package app.domain

import java.text.ParseException
import java.util.Date

interface DateStore {
    /**
     * Reading can throw ParseException, which callers must handle.
     */
    @Throws(ParseException::class)
    fun getLastReviewRequestDate(): Date
    fun setLastReviewRequestDate(date: Date)
    fun getReviewTryCount(): Int
    fun incrementReviewTryCount()
}
