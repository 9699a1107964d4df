/*
 * Listener contract for a form view that can show a loading state.
 */
package ui.form2

import app.contract.Listener

internal interface FormLoadingView : Listener {
    fun showLoading()
}
