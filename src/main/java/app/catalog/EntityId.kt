/*
 * Typed catalog ids; programs and podcasts also carry a readable id, while collections carry only
 * the number.
 */
package app.catalog

sealed class EntityId(open val id: Long) {
    data class ProgramId(override val id: Long, val readableId: String) : EntityId(id)
    data class CollectionId(override val id: Long) : EntityId(id)
    data class PodcastId(override val id: Long, val readableId: String) : EntityId(id)
}
