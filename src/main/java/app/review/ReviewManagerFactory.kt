package app.review

import android.content.Context
import xc.a_2

class ReviewManagerFactory(private val isDevelopmentBuild: Boolean) {

    /**
     * Development builds get zc.a_2; other builds use the Play review manager.
     */
    fun createReviewManager(context: Context): a_2 =
        if (isDevelopmentBuild) {
            zc.a_2(context)
        } else {
            com.google.android.play.core.review.a_2.a(context)
        }
}
