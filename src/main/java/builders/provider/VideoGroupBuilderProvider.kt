/*
 * Creates collection and program builders that share the same video builder provider, liked-group
 * fetching and sanitizing use cases. Each receives a different deeplink path builder. Each method
 * constructs a new builder per call, runs the caller's suspending block on it, and returns it only
 * after the block completes.
 */
package builders.provider

import app.deeplink.CollectionPathBuilder
import app.deeplink.ProgramPathBuilder
import builders.CollectionBuilder
import builders.ProgramBuilder
import domain.usecases.FetchLikedVideoGroupUseCase
import domain.usecases.SanitizeVideoGroupUseCase

class VideoGroupBuilderProvider(
    private val videoBuilderProvider: VideoBuilderProvider,
    private val fetchLikedVideoGroupUseCase: FetchLikedVideoGroupUseCase,
    private val sanitizeVideoGroupUseCase: SanitizeVideoGroupUseCase,
    private val buildProgramDeeplinkUseCase: ProgramPathBuilder,
    private val buildCollectionDeeplinkUseCase: CollectionPathBuilder,
) {
    suspend fun collectionBuilder(block: suspend CollectionBuilder.() -> Unit = {}): CollectionBuilder {
        val collectionBuilder = CollectionBuilder(
            videoBuilderProvider,
            fetchLikedVideoGroupUseCase,
            sanitizeVideoGroupUseCase,
            buildCollectionDeeplinkUseCase
        )
        // The block suspends inside apply, so any suspension in it delays the return of the
        // builder.
        collectionBuilder.apply {
            block()
        }

        return collectionBuilder
    }

    suspend fun programBuilder(block: suspend ProgramBuilder.() -> Unit = {}): ProgramBuilder {
        // Matches collectionBuilder except that the program path builder goes in as the deeplink
        // argument.
        val programBuilder = ProgramBuilder(
            videoBuilderProvider,
            fetchLikedVideoGroupUseCase,
            sanitizeVideoGroupUseCase,
            buildProgramDeeplinkUseCase
        )

        programBuilder.apply {
            block()
        }

        return programBuilder
    }
}
