package app.navigation

import androidx.fragment.app.w_2
import app.details.DetailsRequest

/**
 * Navigation actions for screens; each implementation decides how they are carried out.
 */
interface Navigator {

    fun showDetails(detailsRequest: DetailsRequest)

    fun selectTab(index: Int)

    fun replaceFragment(fragment: w_2, containerId: Int)

    fun close()
}
