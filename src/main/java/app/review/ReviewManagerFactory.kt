package app.review

import android.content.Context
import com.google.android.play.core.review.ReviewManager

class ReviewManagerFactory(private val isDevelopmentBuild: Boolean) {

    /**
     * Development builds get the FakeReviewManager; other builds use the Play review manager.
     */
    fun createReviewManager(context: Context): ReviewManager =
        if (isDevelopmentBuild) {
            com.google.android.play.core.review.testing.FakeReviewManager(context)
        } else {
            com.google.android.play.core.review.ReviewManagerFactory.create(context)
        }
}
