package dashboard.information

import core.flow.Flow2

/**
 * DashboardInformationViewModelImpl implements this, built by NoticePresenterFactory for each
 * scope.
 */
interface NoticePresenter {
	fun start(): Flow2<Notice>
	fun dismiss()
}
