/*
 * Selectable media group entry with a title, a select action, a selection flag and tracking data.
 */
package ui.model

import app.catalog.EntityId

data class MiveZoItem(
    val title: String,
    val mediaGroupId: EntityId,
    val selectAction: ActionButton,
    val isSelected: Boolean,
    val trackingMetaData: String
)
