/*
 * Builds the dashboard's two action buttons, binding each one to the shared executor and filling
 * its texts from the consumption labels.
 */
package dashboard

import app.consumption2.ConsumptionLabels
import ui.model.ActionButton

class DashboardActionsFactory(
    private val executor: DashboardActionExecutor,
    private val resources: ConsumptionLabels,
) {
    /**
     * The button's text comes from the labels' emptyMessage.
     */
    fun createLoadMoreAction(currentlyShownItemsNumber: Int): ActionButton =
        LoadMore(executor, resources.emptyMessage, currentlyShownItemsNumber)

    fun createStartAboutAction(): ActionButton =
        StartAbout(
            executor = executor,
            title = resources.title,
            information = resources.unitLabel,
            actionDescription = resources.subtitle,
        )
}
