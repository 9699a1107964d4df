/*
 * Emits Loading, then either Empty or Content, built once from the licences use case when the
 * LiveData becomes active.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import domain.usecases.FetchLicensesUseCase
import licenses.LicenseItem
import licenses.LicensesViewState

/**
 * The TV licences: the libraries' licences from the licences use case, one card each. A
 * television has no browser to open a licence's address, so the cards have no action.
 */
class LicensesViewModel(private val fetchLicenses: FetchLicensesUseCase) : ViewModel() {

    val state: LiveData<LicensesViewState> = liveData {
        emit(LicensesViewState.Loading)
        // A failed fetch counts as no licences, so a failure and an empty list both show Empty.
        val licenses = fetchLicenses.fetchLicenses().getOrDefault(emptyList())
        emit(
            if (licenses.isEmpty()) LicensesViewState.Empty
            else LicensesViewState.Content(licenses.map { LicenseItem(title = it.title, url = it.licenseUrl) })
        )
    }
}
