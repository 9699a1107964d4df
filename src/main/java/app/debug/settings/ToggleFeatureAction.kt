/*
 * Button that sets the feature to the fixed isEnabled value on each press, so repeated presses
 * never flip it.
 */
package app.debug.settings

import app.catalog.AppFeature
import ui.model.ActionButton

data class ToggleFeatureAction(private val executor: ConfigurationExecutor, private val feature: AppFeature, private val isEnabled: Boolean) :
	ActionButton(execute = { executor.setFeatureEnabled(feature, isEnabled) })
