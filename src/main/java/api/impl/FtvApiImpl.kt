/*
 * Wraps a set of Retrofit service interfaces behind the FtvApi contract and adds the configured
 * platform to every request, plus the page size for most endpoints. Each fetch method awaits its
 * service call, then walks the returned model and hands each content item it finds to the optional
 * ContentWatcher, and returns the response unchanged. Batch lookups first pass their id lists
 * through an ExclusionFilter, and the video and collection lookups share one filter. Service
 * proxies are built lazily, so the Retrofit instance only creates the interfaces that are actually
 * used.
 */
package api.impl

import api.ftv.ContentWatcher
import api.ftv.FtvApi
import fr.telrobex.ftvapi.model.CollectionResponse
import fr.telrobex.ftvapi.model.ContentResponse
import fr.telrobex.ftvapi.model.PodcastCollectionResponse
import fr.telrobex.ftvapi.model.TalleRexResponse
import fr.telrobex.ftvapi.model.PodcastListResponse
import fr.telrobex.ftvapi.model.ProgramCollectionResponse
import fr.telrobex.ftvapi.model.ProgramListResponse
import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.SearchResponse
import fr.telrobex.ftvapi.model.SliderResponse
import fr.telrobex.ftvapi.model.VideoResponse
import network.api.CollectionApi
import network.api.KidsPageApi
import network.api.MiscService
import network.api.MultiContentApi
import network.api.PingApi
import network.api.PodcastApi
import network.api.PodcastCategoryApi
import network.api.ProgramApi
import network.api.ProgramListApi
import network.api.SearchApi
import network.api.UrlApi
import retrofit2.Retrofit
import java.io.InputStream

/**
 * contentRequestSize is sent as a string query value. When contentWatcher is null, every
 * notification does nothing and responses are still returned.
 */
internal class FtvApiImpl(
    private val retrofit: Retrofit,
    private val platform: String,
    private val contentRequestSize: Int,
    private val contentWatcher: ContentWatcher?,
) : FtvApi {

    /**
     * Each proxy is created on first access and then reused; the default lazy mode synchronizes
     * that first creation across threads.
     */
    private val collectionService: CollectionApi by lazy { retrofit.create(CollectionApi::class.java) }
    private val fileDownloaderService: UrlApi by lazy { retrofit.create(UrlApi::class.java) }
    private val homeService: KidsPageApi by lazy { retrofit.create(KidsPageApi::class.java) }
    private val pingService: PingApi by lazy { retrofit.create(PingApi::class.java) }
    private val programService: ProgramApi by lazy { retrofit.create(ProgramApi::class.java) }
    private val programListService: ProgramListApi by lazy { retrofit.create(ProgramListApi::class.java) }
    private val podcastListService: PodcastCategoryApi by lazy { retrofit.create(PodcastCategoryApi::class.java) }
    private val talleRexService: PodcastApi by lazy { retrofit.create(PodcastApi::class.java) }
    private val miscService: MiscService by lazy { retrofit.create(MiscService::class.java) }
    private val batchContentService: MultiContentApi by lazy { retrofit.create(MultiContentApi::class.java) }
    private val searchService: SearchApi by lazy { retrofit.create(SearchApi::class.java) }

    /**
     * Both Long-id batch lookups, for collections and for videos, go through this one filter
     * instance, built with the one-element list shown.
     */
    private val videoBatchLoader: ExclusionFilter<Long> = ExclusionFilter(listOf(-1L))
    private val programBatchLoader: ExclusionFilter<String> = ExclusionFilter(listOf(""))

    /**
     * If the service call throws, the exception propagates before any content reaches the watcher;
     * this holds for every fetch method here.
     */
    override suspend fun getTalleRex(podcastId: String): TalleRexResponse {
        val response = talleRexService.getTalleRex(podcastId, platform)
        processTalleRex(response)
        return response
    }

    /**
     * The caller owns the returned stream, and closing it releases the underlying HTTP response
     * body.
     */
    override suspend fun downloadStream(url: String): InputStream {
        return fileDownloaderService.fetchUrl(url).byteStream()
    }

    override suspend fun getPodcastList(): PodcastListResponse {
        val response = podcastListService.getPodcasts(platform)
        processContents(response.items)
        return response
    }

    override suspend fun getProgramList(age: Int): ProgramListResponse {
        val response = programListService.getProgramsByAge(age, platform, contentRequestSize.toString())
        processContents(response.items)
        return response
    }

    override suspend fun getProgram(programId: String): ProgramResponse {
        // Differs from getProgramInfo only in the first argument, "generic" here and "jeunesse"
        // there. Both report the program through processProgram.
        val response = programService.getProgram("generic", programId, platform, "with-extracts", contentRequestSize.toString())
        processProgram(response)
        return response
    }

    /**
     * Home-page sliders report each item together with its slider id, unlike search results, which
     * report items without one.
     */
    override suspend fun getSliders(age: Int): List<SliderResponse> {
        val response = homeService.getKidsPage(age, platform, true)
        processSliders(response)
        return response
    }

    override suspend fun getCollection(id: Long): CollectionResponse {
        val response = collectionService.getCollection(id, platform, contentRequestSize.toString())
        processCollection(response)
        return response
    }

    /**
     * Each returned program goes through processProgram, so its collection items are reported
     * before the program itself.
     */
    override suspend fun getProgramsByIds(ids: List<String>): List<ProgramResponse> {
        // The request joins the allowed ids into one comma-separated parameter.
        // Items that are not ProgramResponse are dropped.
        return programBatchLoader.callWithAllowed(ids) { allowed ->
            batchContentService.getTaxonomyByIds(allowed.joinToString(","), platform, contentRequestSize.toString())
                .filterIsInstance<ProgramResponse>()
                .onEach { processProgram(it) }
        }
    }

    /**
     * The ping result is discarded, so only a thrown exception tells the caller that the call
     * failed.
     */
    override suspend fun refreshConfig() {
        pingService.ping()
    }

    override suspend fun search(searchTerms: String): SearchResponse {
        val response = searchService.searchKids(platform, searchTerms)
        processSearch(response)
        return response
    }

    override suspend fun getProgramSliders(programId: String): List<SliderResponse> {
        val response = programService.getProgramPage(programId, platform, "with-extracts", true)
        processSliders(response)
        return response
    }

    override suspend fun getProgramInfo(programId: String): ProgramResponse {
        val response = programService.getProgram("jeunesse", programId, platform, "with-extracts", contentRequestSize.toString())
        processProgram(response)
        return response
    }

    /**
     * Non-collection items are dropped. Each remaining collection is reported item by item and
     * then as a whole, the same way getCollection reports it.
     */
    override suspend fun getCollectionsByIds(ids: List<Long>): List<CollectionResponse> {
        return videoBatchLoader.callWithAllowed(ids) { allowed ->
            batchContentService.getContentsByIds(allowed.joinToString(","), platform, "only-collection", contentRequestSize.toString())
                .filterIsInstance<CollectionResponse>()
                .onEach { processCollection(it) }
        }
    }

    /**
     * Videos are reported one at a time and have no nested items to walk.
     */
    override suspend fun getVideosByIds(ids: List<Long>): List<VideoResponse> {
        return videoBatchLoader.callWithAllowed(ids) { allowed ->
            batchContentService.getContentsByIds(allowed.joinToString(","), platform, null, contentRequestSize.toString())
                .filterIsInstance<VideoResponse>()
                .onEach { notifyContent(it) }
        }
    }

    /**
     * Items are reported before the collection itself. A collection with null items yields one
     * call, and one with two items yields three, with the collection last.
     */
    private fun processCollection(response: CollectionResponse) {
        processContents(response.items.orEmpty() + response)
    }

    private fun notifyContent(content: ContentResponse) = contentWatcher?.onContentLoaded(content)

    /**
     * The safe call returns null and does nothing when no watcher is set.
     */
    private fun notifyContentInSlider(content: ContentResponse, sliderId: String) =
        contentWatcher?.onContentLoadedWithTitle(content, sliderId)

    private fun processContents(contents: List<ContentResponse>) {
        contents.forEach { notifyContent(it) }
    }

    private fun processContentsInSlider(contents: List<ContentResponse>, sliderId: String) {
        contents.forEach { notifyContentInSlider(it, sliderId) }
    }

    private fun processSliders(contents: List<SliderResponse>) {
        contents.forEach(::processSlider)
    }

    /**
     * The slider id goes through NullSafeStrings.toStringOrEmpty before it is passed as the second
     * argument to onContentLoadedWithTitle.
     */
    private fun processSlider(slider: SliderResponse) {
        processContentsInSlider(slider.items, NullSafeStrings.toStringOrEmpty(slider.id))
    }

    /**
     * Flattens the audios of each collection in collection order and then appends the podcast
     * item. With collections of 2 and 3 audios, the watcher gets five audios and then the item.
     */
    private fun processTalleRex(response: TalleRexResponse) {
        processContents(response.collections.flatMap(PodcastCollectionResponse::audios) + response.item)
    }

    /**
     * Uses the same order as processTalleRex: all collection items in collection order, then the
     * program itself.
     */
    private fun processProgram(response: ProgramResponse) {
        processContents(response.collections.flatMap(ProgramCollectionResponse::items) + response)
    }

    /**
     * Search collections are reported through plain onContentLoaded, so their slider ids never
     * reach the watcher.
     */
    private fun processSearch(response: SearchResponse) {
        processSearchSliders(response.collections)
    }

    private fun processSliderContents(response: SliderResponse) {
        processContents(response.items)
    }

    private fun processSearchSliders(sliders: List<SliderResponse>) {
        sliders.forEach { processSliderContents(it) }
    }

    companion object
}
