/*
 * Declares the content API client as suspend functions, so every call must run inside a coroutine.
 * Single lookups mostly return a nullable response. The batch lookups by id return lists whose
 * elements may each be null, so callers check every entry. FtvApiFactory builds an FtvApiImpl and
 * returns it as this type.
 */
package api.ftv

import fr.telrobex.ftvapi.model.CollectionResponse
import fr.telrobex.ftvapi.model.TalleRexResponse
import fr.telrobex.ftvapi.model.PodcastListResponse
import fr.telrobex.ftvapi.model.ProgramListResponse
import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.SearchResponse
import fr.telrobex.ftvapi.model.SliderResponse
import fr.telrobex.ftvapi.model.VideoResponse

import java.io.InputStream

interface FtvApi {

    suspend fun getProgramList(age: Int): ProgramListResponse?

    suspend fun getProgram(programId: String): ProgramResponse?

    suspend fun getProgramInfo(programId: String): ProgramResponse?

    suspend fun getSliders(age: Int): List<SliderResponse?>

    suspend fun getCollection(id: Long): CollectionResponse?

    suspend fun getVideosByIds(ids: List<Long>): List<VideoResponse?>

    /**
     * Program ids are Strings here, while video and collection ids are Longs.
     */
    suspend fun getProgramsByIds(ids: List<String>): List<ProgramResponse?>

    suspend fun getCollectionsByIds(ids: List<Long>): List<CollectionResponse?>

    suspend fun getPodcastList(): PodcastListResponse?

    suspend fun getTalleRex(podcastId: String): TalleRexResponse?

    suspend fun getProgramSliders(programId: String): List<SliderResponse?>?

    suspend fun search(searchTerms: String): SearchResponse?

    suspend fun refreshConfig()

    /**
     * A non-null result is an open stream that the caller reads and then closes.
     */
    suspend fun downloadStream(url: String): InputStream?

}
