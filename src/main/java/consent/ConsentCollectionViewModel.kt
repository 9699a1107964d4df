/*
 * launch takes the collection as a suspend lambda, so the notice itself stays outside the view
 * model.
 */
package consent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import privacy.ConsentJourney

/**
 * Runs the consent collection (the consent SDK's notice, which stores the choice) in the view
 * model's scope; once it has returned the journey is done. A failed collection leaves the journey
 * where it is, so it is asked again.
 */
class ConsentCollectionViewModel(private val journey: ConsentJourney) : ViewModel() {

    fun launch(collect: suspend () -> Unit) {
        viewModelScope.launch {
            // runCatching catches every Throwable, cancellation included, so only a normal return
            // moves the journey to Done.
            runCatching { collect() }.onSuccess { journey.moveTo(ConsentJourney.Step.Done) }
        }
    }
}
