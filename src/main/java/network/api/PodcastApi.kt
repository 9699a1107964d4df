/*
 * Fetches a single podcast by its string id for the given platform, as a suspend Retrofit call.
 */
package network.api

import fr.telrobex.ftvapi.model.TalleRexResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PodcastApi {
  @GET("/generic/podcast/{podcastId}")
  suspend fun getTalleRex(
    @Path("podcastId") podcastId: String,
    @Query("platform") platform: String,
  ): TalleRexResponse
}
