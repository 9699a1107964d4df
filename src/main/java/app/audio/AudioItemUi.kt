/*
 * Immutable view state for one audio row; only availability may be null, and contentDescription
 * holds a list of strings.
 */
package app.audio

import ui.model.ActionButton
import ui.model.Label

data class AudioItemUi(
    val id: Long,
    val imageId: String,
    val title: String,
    val link: String,
    val subTitle: String,
    val duration: Label,
    val availability: String?,
    val action: ActionButton,
    val contentDescription: List<String>
)
