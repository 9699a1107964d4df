/*
 * Form view contract: shows messages, closes, exposes its form model and opens a page by hash.
 */
package app.form

import com.usabilla.sdk.ubform.sdk.form.model.FormModel
import mvp.BaseView
import mvp.UiMessage

interface FormView : BaseView<FormScreen> {
    fun showMessage(message: UiMessage)

    fun close()

    fun getFormModel(): FormModel

    fun openPage(hash: String)
}
