/*
 * Downloads sound assets for a list of media items, but only when the stored age-progress value is
 * below 7, and reports the outcome as a DownloadResult. Each item's URL is resolved to a local
 * asset concurrently and then saved against its program id.
 */
package app.sound

import app.catalog.MediaItem2
import app.domain.AgeProgressRepository
import app.domain.MediaGroupRepository
import app.domain.UrlResolver
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll

class DownloadSoundsUseCase(
    private val userInfoRepository: AgeProgressRepository,
    private val videoGroupSoundRepository: MediaGroupRepository,
    private val distantAssetRepository: UrlResolver,
) {

    sealed class DownloadResult {
        object Completed : DownloadResult()
        object Skipped : DownloadResult()
        data class Error(private val error: Throwable? = null) : DownloadResult()
    }

    /**
     * Returns Skipped without touching the other repositories; an exception from the age lookup
     * becomes Error.
     */
    suspend fun run(remoteSounds: List<MediaItem2>): DownloadResult =
        try {
            if (isYoungUser()) {
                downloadSounds(remoteSounds)
                DownloadResult.Completed
            } else {
                DownloadResult.Skipped
            }
        } catch (e: Exception) {
            e.printStackTrace()
            DownloadResult.Error(e)
        }

    /**
     * coroutineScope waits for every child; each child catches its own failure and the Results are
     * dropped, so one failed sound neither cancels others nor yields Error.
     */
    private suspend fun downloadSounds(soundsToDownload: List<MediaItem2>) {
        coroutineScope {
            soundsToDownload.map { sound ->
                async { downloadSound(sound) }
            }.joinAll()
        }
    }

    /**
     * For example, a stored value of 6 downloads and 7 skips.
     */
    private fun isYoungUser() = userInfoRepository.get() < 7

    // Sounds without a URL are skipped; the resolved asset is stored for the sound's program.
    private suspend fun downloadSound(soundToDownload: MediaItem2): Result<Unit> =
        runCatching {
            soundToDownload.soundPath?.let { url ->
                val localPath = distantAssetRepository.resolve(url)
                videoGroupSoundRepository.saveSound(
                    mediaGroupId = soundToDownload.programId,
                    asset = localPath,
                )
            }
        }

    companion object
}
