/*
 * Assembles a MediaCollection through a builder block. build runs the caller's init block, which
 * sets optional fields and fills the items through addVideos. It then applies defaults, fetches
 * the like state and the deeplink, and passes the result to the sanitizing use case. All state
 * sits in mutable fields, so init must finish before the collection is created. An instance reused
 * for several builds keeps the values set by earlier calls.
 */
package builders

import app.catalog.BadgeMapper
import app.catalog.EntityId
import app.catalog.MarkerPiano
import app.catalog.MediaCollection
import app.catalog.Season
import app.catalog.Video
import app.deeplink.CollectionPathBuilder
import app.parallel.parallelMapNotNull
import builders.provider.VideoBuilderProvider
import domain.usecases.FetchLikedVideoGroupUseCase
import domain.usecases.SanitizeVideoGroupUseCase

class CollectionBuilder(
  private val videoBuilderProvider: VideoBuilderProvider,
  private val fetchLikedVideoGroupUseCase: FetchLikedVideoGroupUseCase,
  private val sanitizeVideoGroupUseCase: SanitizeVideoGroupUseCase,
  private val buildCollectionDeeplinkUseCase: CollectionPathBuilder,
) {

  private var description: String? = null
  private var subtitle: String? = null
  fun setDescription(description: String?) {
    this.description = description
  }

  fun setSubtitle(subtitle: String?) {
    this.subtitle = subtitle
  }

  private var thumbnailUrl: String? = null
  fun setThumbnailUrl(thumbnailUrl: String?) {
    this.thumbnailUrl = thumbnailUrl
  }

  private var type: MarkerPiano? = null

  fun setType(type: MarkerPiano?) {
    this.type = type
  }

  private var pageSize: Int? = null
  fun setPageSize(pageSize: Int?) {
    this.pageSize = pageSize
  }

  private var columns: Int? = null
  fun setColumns(columns: Int?) {
    this.columns = columns
  }

  private var link: String? = null
  fun setLink(link: String?) {
    this.link = link
  }

  private var items: List<Video>? = null

  // Each element is mapped in parallel, with a fresh video builder per element.
  suspend fun <T> addVideos(data: List<T>?, transform: suspend T.(VideoBuilder) -> Video?) {
    // A null list leaves the previous items untouched. An empty list replaces them with an empty
    // list.
    if (data != null) {
      items = data.parallelMapNotNull {
        transform(it, videoBuilderProvider.videoBuilder())
      }.filterNotNull()
    }
  }

  suspend fun build(
    id: Long,
    title: String?,
    imageId: String?,
    init: suspend CollectionBuilder.() -> Unit,
  ): MediaCollection {
    val entityId = EntityId.CollectionId(id)
    // init has to run before columns, pageSize and the other fields are read, so that the values
    // it sets reach the deeplink and the collection.
    init()
    val like = fetchLikedVideoGroupUseCase.run(entityId)
    // Unset columns default to 3 and unset page size to 12. For example, if init never calls
    // setColumns, the deeplink is built for 3 columns.
    val actualColumns = columns ?: 3
    val deeplink = buildCollectionDeeplinkUseCase.buildCollectionPath(actualColumns, entityId)
    val actualPageSize = pageSize ?: 12
    val actualThumbnail = thumbnailUrl
    // All items go into one season, and missing items give that season an empty list. The like
    // flag, the deeplink and the type come from the values computed above.
    return sanitizeVideoGroupUseCase.sanitize(MediaCollection(
      entityId,
      title.orEmpty(),
      imageId.orEmpty(),
      subtitle,
      description,
      link,
      actualColumns,
      actualPageSize,
      false,
      0,
      like,
      listOf(Season("Épisodes", items?.toMutableList() ?: emptyList())),
      actualThumbnail?.let { BadgeMapper.fromTag(it) },
      deeplink,
      type,
    ))
  }
}
