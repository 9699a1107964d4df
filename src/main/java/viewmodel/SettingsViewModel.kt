/*
 * Builds the settings list once, when the LiveData becomes active: Loading first, then Content
 * headed by the age label, with sections pairing a heading with its items. Each item carries its
 * own router call, so clicks navigate without going back through this model. The debug section
 * exists only when isDebugBuild is true.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import coordinator.Router
import domain.usecases.FetchUserAgeCategoryUseCase
import fr.telrobex.kids.presentation.features.settings.SettingsListItem
import fr.telrobex.kids.presentation.features.settings.SettingsPage
import fr.telrobex.kids.presentation.features.settings.SettingsState

/**
 * The TV settings: the child's age (a click opens the age choice), then the about section
 * (licences) and, in a debug build, the debug pages.
 */
class SettingsViewModel(
    private val labels: Labels,
    private val fetchUserAge: FetchUserAgeCategoryUseCase,
    private val router: Router,
    private val isDebugBuild: Boolean,
) : ViewModel() {

    /** The settings' texts; [ageLabel] takes the age. */
    class Labels(
        val child: String,
        val changeAge: String,
        val about: String,
        val licenses: String,
        val debug: String,
        val debugInfo: String,
        val configuration: String,
        val ageLabel: (Int) -> String,
    )

    val state: LiveData<SettingsState> = liveData {
        emit(SettingsState.Loading)
        /**
         * The age is read once; once Content is emitted, this model does not rebuild it after the
         * age changes.
         */
        val age = fetchUserAge.getUserAgeCategory().age
        /**
         * listOfNotNull drops the debug pair when takeIf yields null, so a release build shows the
         * child and about sections, in that order.
         */
        val sections = listOfNotNull(
            SettingsState.Section(labels.child) to listOf(
                SettingsListItem(labels.changeAge, SettingsListItem.Action(router::openProfile)),
            ),
            SettingsState.Section(labels.about) to listOf(
                SettingsListItem(labels.licenses, SettingsListItem.Action { router.openSettings(SettingsPage.Licenses) }),
            ),
            (SettingsState.Section(labels.debug) to listOf(
                SettingsListItem(labels.debugInfo, SettingsListItem.Action { router.openSettings(SettingsPage.DebugInfo) }),
                SettingsListItem(labels.configuration, SettingsListItem.Action { router.openSettings(SettingsPage.Configuration) }),
            )).takeIf { isDebugBuild },
        )
        /**
         * firstName receives the formatted age label, not a name.
         */
        emit(SettingsState.Content(firstName = labels.ageLabel(age), sections = sections))
    }
}
