/*
 * Extensions on Video that choose download progress, primary action and display title; progress
 * and playback apply only when isRightsKindA holds, and otherwise the action edits the download.
 */
package downloaddetail

import app.catalog.Video
import app.catalog.isRightsKindA
import app.downloads.action.DownloadActionFactory
import ui.model.progressPercent

fun Video.getDownloadProgress(): Int? {
    return this.progressPercent().takeIf { this.isRightsKindA() }
}

fun Video.toDownloadAction(actionBuilder: DownloadActionFactory) =
    if (isRightsKindA()) actionBuilder.createStartPlaying(this) else actionBuilder.createEditDownload(videoId)

fun Video.getDisplayTitle(): String =
    if (progressPercent() == 0) "$title non vu" else title
