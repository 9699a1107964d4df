/*
 * Lets callers request screens, tab changes, fragment swaps and closing without holding the UI
 * host themselves.
 */
package app.navigation

import androidx.fragment.app.Fragment
import app.details.DetailsRequest

interface Navigator {

    fun showDetails(detailsRequest: DetailsRequest)

    fun selectTab(index: Int)

    fun replaceFragment(fragment: Fragment, containerId: Int)

    fun close()
}
