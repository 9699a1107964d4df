/*
 * Loading and Empty are single objects; Content is a data class, so equal item lists compare
 * equal.
 */
package licenses

/** The TV licences grid: Loading keeps what is shown, Empty clears it, Content shows the items. */
sealed class LicensesViewState {
    object Loading : LicensesViewState()
    object Empty : LicensesViewState()
    data class Content(val items: List<LicenseItem>) : LicensesViewState()
}
