/*
 * Fetches a video by id, stores it, then fetches and stores its program, and reports one Result
 * for the whole chain. Each step returns a Result. run turns step failures into exceptions inside
 * one runCatching, so the first error becomes the returned failure and later steps are skipped. If
 * the video fetch fails, nothing is stored.
 */
package domain.usecases.download

import app.catalog.EntityId
import app.catalog.Program
import app.catalog.Video2
import app.catalog.VideoId
import app.domain.ProgramStore
import domain.usecases.FetchProgramDetailsUseCase
import domain.usecases.StoreVideoUseCase
import fetch.FetchVideoUseCase

/**
 * This use case stores the details of a video requested for download, and of its program.
 */
class StoreDownloadMetadataUseCase(
    private val fetchVideoUseCase: FetchVideoUseCase,
    private val storeVideoUseCase: StoreVideoUseCase,
    private val fetchProgramDetailsUseCase: FetchProgramDetailsUseCase,
    private val localProgramRepository: ProgramStore
) {

    private suspend fun fetchProgram(programId: EntityId.ProgramId): Result<Program> {
        return fetchProgramDetailsUseCase.run(programId)
    }

    private suspend fun storeProgram(programId: EntityId.ProgramId?): Result<Unit> {
        // A video with no program counts as success, and no program fetch is made.
        programId ?: return Result.success(Unit)

        return fetchProgram(programId).fold(
            onSuccess = { program ->
                runCatching {
                    localProgramRepository.store(program)
                }
            },
            onFailure = { Result.failure(it) }
        )
    }

    private suspend fun storeVideo(video: Video2): Result<Video2> {
        // On success, returns the video that was passed in rather than anything the store use case
        // produces.
        return storeVideoUseCase.run(video, shouldPersist = true).fold(
            onSuccess = { Result.success(video) },
            onFailure = { Result.failure(it) }
        )
    }

    suspend fun run(videoId: VideoId): Result<Unit> {
        return fetchVideo(videoId).fold(
            onSuccess = { video ->
                runCatching {
                    storeVideo(video).getOrThrow()
                    // Runs only after the video is stored, so a failed program fetch or store
                    // still leaves the video stored.
                    storeProgram(video.programId).getOrThrow()
                }
            },
            onFailure = { Result.failure(it) }
        )
    }

    private suspend fun fetchVideo(videoId: VideoId): Result<Video2> {
        return fetchVideoUseCase.run(videoId)
    }
}
