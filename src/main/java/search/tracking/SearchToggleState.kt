/*
 * Converts a Boolean filter flag into the tracker's SearchToggleState through getState.
 */
package search.tracking

import fr.telrobex.kids.tracker.api.model.tracking.SearchToggleState

fun toggleState(isEnabled: Boolean) = isEnabled.stateOf()

private fun Boolean.stateOf() = if (this) SearchToggleState.getState(true) else SearchToggleState.getState(false)
