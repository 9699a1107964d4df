/*
 * Represents one audio catalog entry as a VideoBase, adding podcast and link fields to the shared
 * media fields. Its playback properties take their values from markerPiano's additionalProperties
 * when present and fall back to the entry's own fields otherwise. Equality, hashing and the string
 * form are written out by hand over the same sixteen constructor properties, so instances with
 * equal values compare equal and hash alike.
 */
package app.catalog

import java.util.Date

class Audio constructor(
    override val title: String,
    override val imageId: String,
    override val season: Int?,
    override val episode: Int?,
    override val duration: Int,
    override val expirationDate: Date?,
    override val beginDate: Date,
    val id: Long,
    val description: String,
    val type: String?,
    val link: String,
    val embed: String?,
    val podcastId: EntityId.PodcastId?,
    val podcastTitle: String?,
    val imageUrlNotification: String?,
    val markerPiano: MarkerPiano?
) : VideoBase() {
    /**
     * Exposes the raw numeric id through the base type's idValue property.
     */
    override val idValue: Long
        get() = id
    /**
     * Yields contentId only when markerPiano, its additionalProperties and contentId are all
     * non-null; any null in that chain gives id.
     */
    val playbackId: Long
        get() = markerPiano?.additionalProperties?.contentId ?: id
    val playbackTitle: String
        get() = markerPiano?.additionalProperties?.contentTitle ?: title
    /**
     * Unlike the other playback properties, with no marker value this falls back to the fixed
     * string "replay" rather than to a field of the entry.
     */
    val playbackType: String
        get() = markerPiano?.additionalProperties?.contentType ?: "replay"

    /**
     * Compares all sixteen constructor properties, so a property added to the constructor must be
     * added here and in hashCode to keep equal objects hashing alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Audio) return false
        if (title != other.title) return false
        if (imageId != other.imageId) return false
        if (season != other.season) return false
        if (episode != other.episode) return false
        if (duration != other.duration) return false
        if (expirationDate != other.expirationDate) return false
        if (beginDate != other.beginDate) return false
        if (id != other.id) return false
        if (description != other.description) return false
        if (type != other.type) return false
        if (link != other.link) return false
        if (embed != other.embed) return false
        if (podcastId != other.podcastId) return false
        if (podcastTitle != other.podcastTitle) return false
        if (imageUrlNotification != other.imageUrlNotification) return false
        if (markerPiano != other.markerPiano) return false

        return true
    }

    /**
     * Folds each property in the same order as equals with multiplier 31; a null property
     * contributes 0, and duration, already an Int, is added directly.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + imageId.hashCode()
        result = 31 * result + (season?.hashCode() ?: 0)
        result = 31 * result + (episode?.hashCode() ?: 0)
        result = 31 * result + duration
        result = 31 * result + (expirationDate?.hashCode() ?: 0)
        result = 31 * result + beginDate.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + link.hashCode()
        result = 31 * result + (embed?.hashCode() ?: 0)
        result = 31 * result + (podcastId?.hashCode() ?: 0)
        result = 31 * result + (podcastTitle?.hashCode() ?: 0)
        result = 31 * result + (imageUrlNotification?.hashCode() ?: 0)
        result = 31 * result + (markerPiano?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property in constructor order, including the full description text.
     */
    override fun toString(): String {
        return "Audio(title=$title, imageId=$imageId, season=$season, episode=$episode, duration=$duration" +
            ", expirationDate=$expirationDate, beginDate=$beginDate, id=$id, description=$description, type=$type" +
            ", link=$link, embed=$embed, podcastId=$podcastId, podcastTitle=$podcastTitle" +
            ", imageUrlNotification=$imageUrlNotification, markerPiano=$markerPiano)"
    }
}
