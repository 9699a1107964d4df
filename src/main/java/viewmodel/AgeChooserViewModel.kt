/*
 * Builds one Loaded age editor state from the stored age and wires its callbacks back into this
 * model. The state is produced when the LiveData first becomes active. Choosing an age stores it
 * in a coroutine, then opens home. preSelectedAge is written only by the view through the
 * PreSelectAge callback.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.domain.AgeProgressRepository
import coordinator.Router
import domain.usecases.StoreUserAgeUseCase
import fr.telrobex.kids.presentation.features.selreza.AgeEditorState
import kotlinx.coroutines.launch
import preselect.PreSelectAge

/**
 * The TV age choice: the stored age is selected first (the youngest age when none is stored); a
 * chosen age is stored and the home screen shows, for that age.
 */
class AgeChooserViewModel(
    private val title: String,
    private val subtitle: String,
    private val ages: AgeProgressRepository,
    private val storeUserAge: StoreUserAgeUseCase,
    private val router: Router,
) : ViewModel() {

    /** The age the focus is on, before one is chosen. */
    var preSelectedAge: Int? = null
        private set

    val state: LiveData<AgeEditorState> = liveData {
        // A failed read, a missing age or one outside 3..12 falls back to MIN_AGE: a stored 15
        // gives 3, a stored 7 stays 7.
        val age = runCatching { ages.get() }.getOrNull()?.takeIf { it in MIN_AGE..MAX_AGE } ?: MIN_AGE
        emit(
            AgeEditorState.Loaded(
                title = title,
                subtitle = subtitle,
                age = age,
                callbacks = AgeEditorState.Callbacks(onSelected = ::select),
                preSelectAge = PreSelectAge { preSelectedAge = it },
            )
        )
    }

    private fun select(age: Int) {
        viewModelScope.launch {
            // The router is called only on a successful store; a failure is not reported here and
            // the screen stays.
            storeUserAge.storeUserAge(age).onSuccess { router.openHome() }
        }
    }

    private companion object {
        const val MIN_AGE = 3
        const val MAX_AGE = 12
    }
}
