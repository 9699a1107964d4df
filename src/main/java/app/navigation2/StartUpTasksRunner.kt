/*
 * Hands two startup tasks to parallelRun: the splash resource fetch, and a download sequence that
 * computes failed downloads before resuming downloads.
 */
package app.navigation2

import app.parallel.parallelRun
import domain.usecases.download.ResumeDownloadsUseCase
import ixsalia.ComputeFailedDownloadsUseCase
import splashscreen2.FetchSplashResourceUseCase

class StartUpTasksRunner(
    private val resumeDownloadsUseCase: ResumeDownloadsUseCase,
    private val fetchSplashResourceUseCase: FetchSplashResourceUseCase,
    private val computeFailedDownloadsUseCase: ComputeFailedDownloadsUseCase
) {
    suspend fun runAll() = parallelRun(
        ::runFetchSplash,
        ::processDownloadTasks,
    )

    private suspend fun processDownloadTasks() {
        // Failed downloads are computed before downloads are resumed
        computeFailedDownloadsUseCase.run()
        resumeDownloadsUseCase.run()
    }

    private suspend fun fetchSplash(): Result<Unit> {
        return fetchSplashResourceUseCase.run()
    }


    /**
     * Drops the Result of fetchSplash so that this task returns Unit, like processDownloadTasks,
     * and both can be passed together to parallelRun.
     */
    private suspend fun runFetchSplash(): Unit = fetchSplash().let {  }
}
