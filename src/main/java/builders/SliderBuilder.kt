/*
 * Gathers catalog items into a list and wraps them in a node whose factory is chosen from the
 * requested shelf type and level. build clears the list and then runs the caller's lambda. Inside
 * the lambda, the add methods append collections, programs and videos made through the providers,
 * plus audio and podcasts passed in directly. The same list instance is then handed to the chosen
 * NodeFactory method.
 */
package builders

import app.catalog.Audio
import app.catalog.Identified
import app.catalog.MediaCollection
import app.catalog.Podcast
import app.catalog.Program
import app.catalog.Shelf
import app.catalog.Video2
import builders.provider.VideoBuilderProvider
import builders.provider.VideoGroupBuilderProvider
import kotlin.NoWhenBranchMatchedException

class SliderBuilder(
    private val videoGroupBuilderProvider: VideoGroupBuilderProvider,
    private val videoBuilderProvider: VideoBuilderProvider
) {

    /**
     * Cleared at the start of each build and filled in call order.
     */
    private val sliders = mutableListOf<Identified>()

    /**
     * Each call gets a fresh CollectionBuilder from the provider. It returns the list's add
     * result.
     */
    suspend fun addCollection(lambda: suspend CollectionBuilder.() -> MediaCollection): Boolean {
        val collectionBuilder = videoGroupBuilderProvider.collectionBuilder()
        return sliders.add(collectionBuilder.lambda())
    }

    suspend fun addProgram(lambda: suspend ProgramBuilder.() -> Program): Boolean {
        val builder = videoGroupBuilderProvider.programBuilder()
        return sliders.add(builder.lambda())
    }

    /**
     * If the lambda returns null, nothing is added and null is returned.
     */
    suspend fun addVideo(lambda: suspend VideoBuilder.() -> Video2?): Boolean? {
        val video = videoBuilderProvider.videoBuilder().lambda() ?: return null
        return sliders.add(video)
    }

    fun addAudio(audio: Audio): Boolean {
        return sliders.add(audio)
    }

    fun addPodcast(podcast: Podcast): Boolean {
        return sliders.add(podcast)
    }

    /**
     * Clearing first stops items from an earlier build on this instance from carrying over.
     */
    suspend fun <T: Shelf> build(shelfType: Class<T>, title: String, level: Int, lambda: suspend SliderBuilder.() -> Unit): Shelf {
        sliders.clear()
        this.lambda()

        // Branch order matters. PlaylistShelf and Headline win whatever the level. Any other type
        // at level 1 gets a flat node, so a Program shelf gives a flat node at level 1 and an
        // episode node at level 2. Types that match no branch throw.
        return when {
            shelfType == Shelf.PlaylistShelf::class.java -> NodeFactory.newClipNode(title, sliders)
            shelfType == Shelf.Headline::class.java -> NodeFactory.newBrowseNode(title, sliders)
            level == 1 -> NodeFactory.newFlatNode(title, sliders)
            shelfType == Shelf.ContentShelf.Program::class.java -> NodeFactory.newEpisodeNode(title, sliders)
            shelfType == Shelf.ContentShelf.Collection2::class.java -> NodeFactory.newSeasonNode(title, sliders)
            shelfType == Shelf.ContentShelf.Mixed::class.java -> NodeFactory.newNode(title, sliders)
            shelfType == Shelf.ContentShelf.Podcast::class.java -> NodeFactory.newSeriesNode(title, sliders)
            shelfType == Shelf.Audio::class.java -> NodeFactory.newFolderNode(title, sliders)
            shelfType == Shelf.PodcastMixed::class.java -> NodeFactory.newRootNode(title, sliders)
            else -> throw NoWhenBranchMatchedException("Cannot instantiate Slider of type $shelfType")
        }
    }

}
