/*
 * Identifies a media item by numeric id, readable id and media type.
 */
package app.downloads.programlist

data class MediaId(
    val id: Long,
    val readableId: String,
    val type: MediaType,
)
