/*
 * Reads the configuration synchronously at construction and turns it into a Content state whose
 * actions each capture that snapshot. A toggle or a back-office choice writes a modified copy
 * through the store use case, then render reads the configuration again, so the screen shows what
 * the next read returns. The navigation and timer actions do not re-render.
 */
package viewmodel

import action.Action
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.domain.AppConfiguration
import app.domain.Environment
import configuration.Configuration
import configuration.ConfigurationViewState
import coordinator.Router
import domain.usecases.GetConfigurationUseCase
import domain.usecases.StoreConfigurationUseCase
import fr.telrobex.kids.presentation.features.settings.SettingsPage
import usecase.ClearTimerUseCase

/**
 * The TV debug configuration, over the stored app configuration: the debug info (first button),
 * the age choice (second), the viewing timer's reset (third); short timings and the expiry of
 * fully seen videos (toggles); the content back office (pre-production or production). Each
 * change is stored, then the screen shows the stored configuration again.
 */
class ConfigurationViewModel(
    private val getConfiguration: GetConfigurationUseCase,
    private val storeConfiguration: StoreConfigurationUseCase,
    private val clearTimer: ClearTimerUseCase,
    private val router: Router,
) : ViewModel() {

    /**
     * Starts as Loading and stays there if the first read fails, because render returns early
     * without setting a state.
     */
    private val state = MutableLiveData<ConfigurationViewState>(ConfigurationViewState.Loading)

    val viewState: LiveData<ConfigurationViewState> = state

    init {
        render()
    }

    private fun render() {
        // A failed later read leaves the previous Content in place.
        val configuration = getConfiguration.getConfiguration().getOrNull() ?: return
        // Each action captures this render's configuration; after a store, render replaces every
        // action with one built on the fresh copy, so a toggle never flips a value from an older
        // read.
        val preProd = Configuration.PreProd(Environment.PREPROD.name, Action { store(configuration.copy(boConfiguration = Environment.PREPROD)) })
        val prod = Configuration.Prod(Environment.PROD.name, Action { store(configuration.copy(boConfiguration = Environment.PROD)) })
        // The title shows the back office's enum name; any value other than PROD selects the
        // pre-production entry.
        state.value = ConfigurationViewState.Content(
            title = "Configuration (${configuration.boConfiguration.name})",
            firstAction = Action { router.openSettings(SettingsPage.DebugInfo) },
            firstToggleChecked = configuration.activateShortTimings,
            firstToggleAction = Action { store(configuration.copy(activateShortTimings = !configuration.activateShortTimings)) },
            secondToggleChecked = configuration.expireFullSeenVideos,
            secondToggleAction = Action { store(configuration.copy(expireFullSeenVideos = !configuration.expireFullSeenVideos)) },
            secondAction = Action { router.openProfile() },
            preProdConfiguration = preProd,
            prodConfiguration = prod,
            selectedConfiguration = if (configuration.boConfiguration == Environment.PROD) prod else preProd,
            thirdAction = Action { clearTimer.execute() },
        )
    }

    /**
     * The store's result is not checked: render shows whatever the next read returns.
     */
    private fun store(configuration: AppConfiguration) {
        storeConfiguration.store(configuration)
        render()
    }
}
