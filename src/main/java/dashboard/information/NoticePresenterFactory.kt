/*
 * Creates a NoticePresenter from the service graph's stateHolder and a caller-supplied coroutine
 * scope.
 */
package dashboard.information

import app.di.ServiceGraph
import kotlinx.coroutines.CoroutineScope

class NoticePresenterFactory(private val useCaseFactory: ServiceGraph) {
	/**
	 * Each call builds a new DashboardInformationViewModelImpl instance.
	 */
	fun create(scope: CoroutineScope): NoticePresenter {
		return DashboardInformationViewModelImpl(
			useCaseFactory.stateHolder,
			scope
		)
	}
}
