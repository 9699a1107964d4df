/*
 * Exposes a NoticePresenter's notices as LiveData and forwards a clear request to its dismiss.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.presentation.ViewModelFactory
import dashboard.information.Notice
import dashboard.information.NoticePresenter

class HistoryViewModel(
    viewModelFactory: ViewModelFactory
) : FeatureViewModel<NoticePresenter>(viewModelFactory) {
    override val model = viewModelFactory.createViewModel(NoticePresenter::class, viewModelScope)
    /**
     * Clearing the history here calls dismiss on the presenter.
     */
    fun clearHistory() = model.dismiss()
    fun observeHistory(): LiveData<Notice> = model.start().asLiveData()

}
