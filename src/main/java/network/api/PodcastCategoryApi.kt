/*
 * Fetches the list of kids podcasts for a platform through one suspend Retrofit GET.
 */
package network.api

import fr.telrobex.ftvapi.model.PodcastListResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface PodcastCategoryApi {
  @GET("/generic/categories/enfants/podcasts")
  suspend fun getPodcasts(
    @Query("platform") platform: String,
  ): PodcastListResponse
}
