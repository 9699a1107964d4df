/*
 * Builds the favorites shelf from the user's liked video groups. It reads the liked entries for
 * the user's age category, sorts them newest first and maps them to ids. It then fetches programs
 * and collections for those ids, combines them and reorders them to match the liked order. An
 * exception at any step gives a failed Result instead of being thrown.
 */
package domain.usecases

import app.catalog.EntityId
import app.catalog.LikedVideoGroup
import app.catalog.MediaCollection
import app.catalog.MediaItem2
import app.catalog.Program
import app.catalog.Shelf
import app.domain.ContentRepository
import app.parallel.concatResults

class FetchFavoritesSliderUseCase(
    private val fetchProgramsUseCase: FetchProgramsUseCase,
    private val fetchCollectionsUseCase: FetchCollectionsUseCase,
    private val videoGroupLikedRepository: ContentRepository,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
) {
    /**
     * Calling getOrThrow inside mapCatching turns a failed combined fetch into a failure of the
     * whole chain. The shelf is therefore built only when every step succeeds.
     */
    suspend fun run(): Result<Shelf.ContentShelf.Favorites> =
        fetchFavoriteIds()
            .mapCatching { fetchVideoGroups(it).getOrThrow() }
            .mapCatching {
                Shelf.ContentShelf.Favorites(it)
            }

    /**
     * The arguments are swapped in compareValues, so a later date sorts before an earlier one.
     */
    class DescendingComparator : Comparator<LikedVideoGroup> {
        override fun compare(
            o1: LikedVideoGroup,
            o2: LikedVideoGroup,
        ): Int = compareValues(o2.date, o1.date)
    }

    private suspend fun fetchVideoGroups(ids: List<EntityId>): Result<List<MediaItem2>> {
        val programs = fetchPrograms(ids)
        // These two fetches run one after the other, not in parallel.
        val collections = fetchCollections(ids)
        // After the results are combined, filterByIds drops items that were not requested and
        // restores the newest-first liked order.
        return listOf<Result<List<MediaItem2>>>(programs, collections).concatResults()
            .mapCatching { filterByIds(it, ids) }
    }

    private suspend fun fetchFavoriteIds(): Result<List<EntityId>> =
        runCatching {
            val ageCategory = fetchUserAgeCategoryUseCase.getUserAgeCategory().age
            val items = videoGroupLikedRepository.getLikedVideoGroups(ageCategory)
            items
                .sortedWith(DescendingComparator())
                .map { it.mediaGroupId }
        }

    private suspend fun fetchPrograms(ids: List<EntityId>): Result<List<Program>> {
        val programIds = ids.filterIsInstance<EntityId.ProgramId>()
        // When no id is a program id, this returns an empty success without calling the use case,
        // so the combined result still has both parts.
        return if (programIds.isEmpty()) {
            Result.success(emptyList())
        } else {
            fetchProgramsUseCase.run(programIds)
        }
    }

    private suspend fun fetchCollections(ids: List<EntityId>): Result<List<MediaCollection>> {
        val collectionIds = ids.filterIsInstance<EntityId.CollectionId>()
        return if (collectionIds.isEmpty()) {
            Result.success(emptyList())
        } else {
            fetchCollectionsUseCase.run(collectionIds)
        }
    }
}
