/*
 * Starts an in-app review for an activity and reports completion through onCompletion.
 */
package app.review

import android.app.Activity

interface ReviewLauncher {
    suspend fun requestReview(activity: Activity, onCompletion: () -> Unit)
}
