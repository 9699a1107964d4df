/*
 * A button whose execution asks the executor to load more, passing along the stored shown-item
 * count.
 */
package dashboard

import ui.model.ActionButton

internal data class LoadMore(
    private val executor: DashboardActionExecutor,
    override val text: String,
    private val currentlyShownItemsNumber: Int,
) : ActionButton(execute = { executor.loadMoreItems(currentlyShownItemsNumber) })
