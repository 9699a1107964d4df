package app.review

import android.app.Activity
import bd.d_2
import com.google.android.play.core.review.ReviewInfo
import xc.a_2

class GoogleReviewLauncher(private val reviewManagerFactory: ReviewManagerFactory) : ReviewLauncher {

    override suspend fun requestReview(activity: Activity, onCompletion: () -> Unit) {
        val manager = reviewManagerFactory.createReviewManager(activity)
        val request = manager.a()
        // This returns once the first listener is registered, not when the flow finishes.
        request.a { task -> onReviewFlowComplete(manager, activity, onCompletion, task) }
    }

    companion object {
        private fun onReviewFlowComplete(manager: a_2, activity: Activity, onCompletion: () -> Unit, task: d_2<ReviewInfo>) {
            // Both branches end by invoking onCompletion, so callers hear back either way.
            if (task.g()) {
                // The !! throws if this task yields no ReviewInfo.
                val call = manager.b(activity, task.e()!!)
                call.a { t -> invokeCompletion(onCompletion, t) }
            } else {
                onCompletion.invoke()
            }
        }

        /**
         * The result task is ignored, so onCompletion runs the same way whatever the outcome.
         */
        private fun invokeCompletion(onCompletion: () -> Unit, task: d_2<Void>) {
            onCompletion.invoke()
        }
    }
}
