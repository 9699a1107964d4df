/*
 * Declares the form view contract on top of BaseView with BannerViewActions: loading and success
 * states, filling and clearing fields, and reading the current page, field configs and values per
 * field name.
 */
package ui.form

import core.BaseView
import core.DeleteDownloadedProgramUseCase
import fields.FieldConfig

interface FormView : BaseView<BannerViewActions> {
    fun showLoading()
    fun setFormData(formData: DeleteDownloadedProgramUseCase)
    fun clearForm()
    fun setFieldValues(fieldName: String, values: List<String>)
    fun showSuccess()
    fun getCurrentPage(): Int
    fun getFormFields(): Map<String, FieldConfig>
    fun getFormData(): Map<String, List<String>>
}
