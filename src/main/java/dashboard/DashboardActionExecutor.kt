/*
 * Callbacks that the dashboard's action buttons invoke when the user taps them.
 */
package dashboard

interface DashboardActionExecutor {
    fun openAbout(
        title: String,
        text: String,
    )

    fun loadMoreItems(currentlyShownItemsNumber: Int)
}
