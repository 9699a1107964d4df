/*
 * Contract for a view model whose start call streams dashboard information states.
 */
package dashboard.information

import kotlinx.coroutines.flow.Flow

interface DashboardInformationContract {
    fun reset()
    fun start(): Flow<DashboardInformationState>
}
