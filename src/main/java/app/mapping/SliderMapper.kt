/*
 * Converts a slider response into a Shelf. The response's type string picks the shelf class, and
 * that class, the label and the order go to the SliderBuilder. Inside the build block, each item
 * is added in list order, with a builder call chosen by the item's runtime type.
 */
package app.mapping

import app.catalog.Shelf
import builders.SliderBuilder
import fr.telrobex.ftvapi.model.AudioResponse
import fr.telrobex.ftvapi.model.CollectionResponse
import fr.telrobex.ftvapi.model.ContentResponse
import fr.telrobex.ftvapi.model.PodcastResponse
import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.SliderResponse
import fr.telrobex.ftvapi.model.VideoResponse

/**
 * Collections, programs and videos are built through nested builder lambdas, while podcasts and
 * audio go through AudioPodcastMapper. Any other subtype hits the else branch, so nothing is
 * added.
 */
private suspend fun SliderBuilder.addContent(
    content: ContentResponse,
    sliderId: String,
) = when (content) {
    is CollectionResponse -> addCollection { mapToCollection(this, content, sliderId) }
    is ProgramResponse -> addProgram { mapToProgram(this, content, sliderId) }
    is VideoResponse -> addVideo { mapToVideo(this, content, sliderId) }
    is PodcastResponse -> addPodcast(AudioPodcastMapper.toPodcastItem(content, sliderId))
    is AudioResponse -> addAudio(AudioPodcastMapper.toAudioItem(content, sliderId))
    else -> null
}

/**
 * A null value becomes an empty string, not "null". For example, 42 gives "42".
 */
private fun Int?.defaultToString() = this?.toString().orEmpty()

/**
 * Maps the given [SliderResponse] to a [Shelf], or returns null if its type is unknown.
 */
suspend fun SliderResponse.mapToSlider(sliderBuilder: SliderBuilder): Shelf? {
    // An unknown or null type returns null before the builder is used.
    val shelfClass = when (type) {
        "mise_en_avant" -> Shelf.Headline::class.java
        "playlist_audio" -> Shelf.Audio::class.java
        "playlist_collection" -> Shelf.ContentShelf.Collection2::class.java
        "playlist_mixed" -> Shelf.ContentShelf.Mixed::class.java
        "playlist_podcast" -> Shelf.ContentShelf.Podcast::class.java
        "playlist_podcast_mixed" -> Shelf.PodcastMixed::class.java
        "playlist_program" -> Shelf.ContentShelf.Program::class.java
        "playlist_video" -> Shelf.PlaylistShelf::class.java
        else -> null
    } ?: return null
    // A missing order defaults to level 0.
    return sliderBuilder.build(
        shelfType = shelfClass,
        title = label,
        level = order ?: 0,
    ) {
        items.forEach {
            // Each item gets the slider's id as text, or an empty string when the id is null.
            addContent(it, id.defaultToString())
        }
    }
}
