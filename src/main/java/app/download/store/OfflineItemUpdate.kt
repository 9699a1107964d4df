/*
 * Overlays an offline update on an item: the copy always takes the update's state, and keeps the
 * item's own progress or downloaded bytes wherever the update leaves those null.
 */
package app.download.store

import fr.telrobex.player.offline.model.FtvOfflineItem
import fr.telrobex.player.offline.model.FtvOfflineUpdate

internal fun FtvOfflineItem.applyUpdate(update: FtvOfflineUpdate): FtvOfflineItem {
    return this.copyWithUpdate(update)
}

private fun FtvOfflineItem.copyWithUpdate(update: FtvOfflineUpdate): FtvOfflineItem {
    return this.copy(
        state = update.state,
        progress = update.progress ?: this.progress,
        dataDownloaded = update.downloadedBytes ?: this.dataDownloaded,
    )
}
