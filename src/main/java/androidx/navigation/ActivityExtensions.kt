package androidx.navigation

import android.app.Activity
import androidx.annotation.IdRes

/**
 * Find a [NavController] given the id of a View and its containing
 * [Activity].
 *
 * @param viewId The id of a View for which to search
 * @receiver the Activity in which to search for a NavController
 * @return the [NavController] found for the specified View
 */
fun Activity.findNavController(@IdRes viewId: Int): NavController =
    Navigation.findNavController(this, viewId)
