/*
 * Exposes the chosen item's name, description and legal text to a detail screen, along with the
 * translated close label and header title.
 */
package app.consent.ui

import androidx.lifecycle.ViewModel

open class DetailViewModel(
    private val configurationRepository: ConfigLoader,
    private val eventsRepository: DidomiEventDispatcher,
    val logoProvider: LogoProvider,
     protected var languagesHelper: TranslationManager
) : ViewModel() {

    /**
     * Must be assigned before any item getter runs, because lateinit access throws otherwise.
     */
    lateinit var selectedItem: DescriptiveItem

    fun getCloseLabel(): String = languagesHelper.getTranslation("close")
    fun getDescription3(): String = selectedItem.description
    fun getLegalDescription(): String = selectedItem.descriptionLegal.toSpannedPlain().toString()
    fun getSelectedName(): String = selectedItem.name
    fun getHeaderTitle() = TextResolver.resolveText(configurationRepository, languagesHelper)

}
