/*
 * Declares one suspending operation that does its work against a given FragmentActivity.
 */
package app.commands

import androidx.fragment.app.FragmentActivity

interface ActivityHandler {
    suspend fun handleActivity(activity: FragmentActivity)
}
