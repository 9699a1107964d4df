package app.downloads.edition

import kotlinx.coroutines.flow.Flow

/**
 * Each start() call returns a flow of edition states, Idle or Edit.
 */
interface DownloadEdition {
    fun start(): Flow<DownloadEditionState>
}
