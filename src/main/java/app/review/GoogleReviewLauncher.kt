/*
 * Runs the in-app review flow in two asynchronous steps. requestReview first asks the manager for
 * review info. When that task succeeds, the companion launches the review flow with the result,
 * and on failure it calls onCompletion at once. A launched flow calls onCompletion when it
 * completes, whatever its outcome, so the caller is notified on both paths.
 */
package app.review

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

class GoogleReviewLauncher(private val reviewManagerFactory: ReviewManagerFactory) : ReviewLauncher {

    override suspend fun requestReview(activity: Activity, onCompletion: () -> Unit) {
        val manager = reviewManagerFactory.createReviewManager(activity)
        val request = manager.requestReviewFlow()
        // Returns as soon as the listener is attached, so this suspend function does not wait for
        // either step to finish.
        request.addOnCompleteListener { task -> onReviewFlowComplete(manager, activity, onCompletion, task) }
    }

    companion object {
        private fun onReviewFlowComplete(manager: ReviewManager, activity: Activity, onCompletion: () -> Unit, task: Task<ReviewInfo>) {
            if (task.isSuccessful) {
                val call = manager.launchReviewFlow(activity, task.result!!)
                call.addOnCompleteListener { t -> invokeCompletion(onCompletion, t) }
            } else {
                onCompletion.invoke()
            }
        }

        private fun invokeCompletion(onCompletion: () -> Unit, task: Task<Void>) {
            onCompletion.invoke()
        }
    }
}
