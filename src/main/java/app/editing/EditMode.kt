/*
 * Models list editing as either Idle or Editing with the selected video ids.
 */
package app.editing

import app.catalog.VideoId

sealed class EditMode {
    object Idle : EditMode()
    data class Editing(val selection: List<VideoId>) : EditMode()
}
