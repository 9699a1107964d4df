/*
 * Declares a single start call that yields a stream of download error text.
 */
package downloads.errors

import kotlinx.coroutines.flow.Flow

interface DownloadErrorsProvider {
    fun start(): Flow<String>
}
