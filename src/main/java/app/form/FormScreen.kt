/*
 * Declares what a form screen must offer: showing pages and moving between them by index, toggling
 * progress, and taking a presenter, theme and colours.
 */
package app.form

import presenter.FormPresenter
import com.usabilla.sdk.ubform.sdk.form.model.UbInternalTheme
import page.FormPage

interface FormScreen {

    fun setPages(pages: List<FormPage>)

    fun scrollToPage(index: Int)

    fun showProgress()

    fun hideProgress()

    fun setFormPresenter(formPresenter: FormPresenter)

    fun setTheme(theme: UbInternalTheme)

    fun setCurrentPage(value: Int)

    fun setColors(bgColor: Int, buttonColor: Int, buttonContentColor: Int)
}
