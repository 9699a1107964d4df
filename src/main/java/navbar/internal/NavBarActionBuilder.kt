package navbar.internal

import app.state.AppState
import ui.model.ActionButton

/**
 * Builds appropriate navbar actions
 */
class NavBarActionBuilder(
    private val executor: NavBarExecutor
) {
    
    /**
     * Build cast action with proper tracking
     */
    fun buildCastAction(appState: AppState): ActionButton {
        // The interaction is taken from the state when the action is built, so a later click still
        // reports the screen it was built for.
        val interaction = appState.toInteraction()
        return CastAction(executor, interaction)
    }
    
    /**
     * Build go-back action
     */
    fun buildGoBackAction(): ActionButton {
        return GoBackAction(executor)
    }
    
    /**
     * Build changing age action
     */
    fun buildChangingAgeAction(): ActionButton {
        return ChangingAgeAction(executor)
    }
}
