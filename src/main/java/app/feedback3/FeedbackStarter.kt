/*
 * Declares a single operation for starting feedback from a given activity.
 */
package app.feedback3

import androidx.appcompat.app.AppCompatActivity

interface FeedbackStarter {
  fun start(activity: AppCompatActivity)
}
