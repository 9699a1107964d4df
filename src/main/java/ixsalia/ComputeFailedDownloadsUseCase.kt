/*
 * Runs the delete step first and discards its Result, then runs the mark step. The outer Result
 * fails only on a thrown exception, and the inner one carries the mark step's Result.
 */
package ixsalia

class ComputeFailedDownloadsUseCase(
    private val deleteLastSessionFailedDownloadsUseCase: DeleteLastSessionFailedDownloadsUseCase,
    private val markFailedDownloadsForDeletionUseCase: MarkFailedDownloadsForDeletionUseCase,
) {
    suspend fun run(): Result<Result<Unit>> {
        return try {
            deleteLastSessionFailedDownloadsUseCase.run()
            Result.success(
                markFailedDownloadsForDeletionUseCase.run()
            )
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }
}
