/*
 * Declares label getters for the retry, access, delete and cancel-download buttons.
 */
package app.downloads.edition

interface DownloadEditionResources {
    fun retryLabel(): String

    fun accessLabel(): String

    fun deleteLabel(): String

    fun cancelDownloadLabel(): String
}
