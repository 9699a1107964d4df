/*
 * Loading carries nothing, while Content carries everything the screen draws, with each button or
 * toggle paired to the Action it triggers.
 */
package configuration

import action.Action

/** The TV debug configuration screen: its buttons, its two toggles and the back office switch. */
sealed class ConfigurationViewState {
    object Loading : ConfigurationViewState()

    /**
     * selectedConfiguration has the sealed parent type, so it can hold either of the two choices
     * listed above it.
     */
    data class Content(
        val title: String,
        val firstAction: Action,
        val firstToggleChecked: Boolean,
        val firstToggleAction: Action,
        val secondToggleChecked: Boolean,
        val secondToggleAction: Action,
        val secondAction: Action,
        val preProdConfiguration: Configuration.PreProd,
        val prodConfiguration: Configuration.Prod,
        val selectedConfiguration: Configuration,
        val thirdAction: Action,
    ) : ConfigurationViewState()
}
