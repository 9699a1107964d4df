/*
 * Adapts the message repository's opt-in flag to PreferenceStore; both calls forward directly
 * without switching coroutine context.
 */
package app.download.repository

import inbox.MessageRepository
import videostore.PreferenceStore

class ConsentRepositoryImpl(private val store: MessageRepository) : PreferenceStore {

    override suspend fun setEnabled(enabled: Boolean) {
        store.setOptIn(enabled)
    }

    override suspend fun isEnabled(): Boolean {
        return store.isOptedIn()
    }
}
