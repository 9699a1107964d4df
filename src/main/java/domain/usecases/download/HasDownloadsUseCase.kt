/*
 * Reports whether any downloaded videos exist; a failed lookup counts as none.
 */
package domain.usecases.download

class HasDownloadsUseCase(
    private val getDownloadedVideosUseCase: GetDownloadedVideosUseCase,
) {
    suspend fun run() = getDownloadedVideosUseCase.run().isNotEmpty()
}
