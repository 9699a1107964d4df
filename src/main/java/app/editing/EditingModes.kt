/*
 * Pure functions that move an EditMode into Editing when a video is chosen.
 */
package app.editing

import app.catalog.VideoId

/**
 * From any non-Editing mode, this starts a selection holding just this video. From Editing, it
 * toggles the video, so deselecting the only selected video yields Editing with an empty list
 * rather than Idle.
 */
private fun selectVideo(
    mode: EditMode, videoId: VideoId
): EditMode.Editing = when (mode) {
    is EditMode.Editing -> toggleSelection(mode, videoId)
    else -> EditMode.Editing(listOf(videoId))
}

fun toEditing(
    mode: EditMode, videoId: VideoId
): EditMode.Editing = selectVideo(mode, videoId)

/**
 * Removing with minus drops only the first matching id, so duplicates in the list would survive
 * one toggle.
 */
private fun toggleVideo(list: List<VideoId>, videoId: VideoId): List<VideoId> =
    if (videoId in list) list - videoId else list + videoId

private fun toggleSelection(
    editing: EditMode.Editing, videoId: VideoId
): EditMode.Editing = editing.copy(selection = toggleVideo(editing.selection, videoId))
