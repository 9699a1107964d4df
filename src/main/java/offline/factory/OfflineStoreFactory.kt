/*
 * Creates the message repository as a download store built from the context's offline instance,
 * running its work in the given scope.
 */
package offline.factory

import android.content.Context
import app.download.store.FtvDownloadStore
import fr.telrobex.player.offline.FtvOffline
import inbox.MessageRepository
import kotlinx.coroutines.CoroutineScope

class OfflineStoreFactory {
    fun createStore(context: Context, downloadScope: CoroutineScope): MessageRepository {
        return FtvDownloadStore(FtvOffline.with(context), downloadScope)
    }
}
