/*
 * Publishes one fixed error state whose button calls retry, plus a separate boolean the view uses
 * for the busy animation. Retry fetches the home sliders only to test loading; the result is used
 * only as a success flag.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.SliderListRepository
import builders.provider.SliderBuilderProvider
import coordinator.Router
import domain.usecases.FetchUserAgeCategoryUseCase
import kotlinx.coroutines.launch
import technicalerror.TechnicalErrorState
import ui.model.ActionButton

/**
 * The TV technical error (the content could not be loaded): a message and a retry button. Retry
 * loads the home content again, the button turning meanwhile; once it loads, the home screen
 * shows; else the error stays.
 */
class TvTechnicalErrorViewModel(
    private val message: String,
    private val retryLabel: String,
    private val sliders: SliderListRepository,
    private val sliderBuilderProvider: SliderBuilderProvider,
    private val fetchUserAge: FetchUserAgeCategoryUseCase,
    private val router: Router,
) : ViewModel() {

    private val retrying = MutableLiveData(false)
    private val state = MutableLiveData(TechnicalErrorState(message, ActionButton(text = retryLabel, execute = ::retry)))

    fun errorState(): LiveData<TechnicalErrorState> = state

    fun errorAnimation(): LiveData<Boolean> = retrying

    fun retry() {
        // The flag blocks a second retry while one runs; it is reset before navigating, on success
        // or failure alike.
        if (retrying.value == true) return
        retrying.value = true
        viewModelScope.launch {
            val loaded = runCatching {
                // The age read is inside runCatching, so its failure also counts as a failed
                // retry.
                sliders.getSlidersList(fetchUserAge.getUserAgeCategory().age, sliderBuilderProvider.sliderBuilder())
            }.isSuccess
            retrying.value = false
            // On failure nothing else changes: the error and its button stay for another try.
            if (loaded) router.openHome()
        }
    }
}
