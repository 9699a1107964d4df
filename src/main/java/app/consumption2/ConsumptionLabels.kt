/*
 * Text resources for the consumption screen, passed by ConsumptionViewModelFactory into
 * DashboardMapperFactory.
 */
package app.consumption2

interface ConsumptionLabels {
    val title: String
    val subtitle: String
    val emptyMessage: String
    val unitLabel: String
}
