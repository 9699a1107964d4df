/*
 * Retrofit endpoints that fetch several taxonomies or several contents in one request, with all
 * ids passed as a single path string. Retrofit leaves out the filters parameter when its value is
 * null.
 */
package network.api

import fr.telrobex.ftvapi.model.ContentResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MultiContentApi {
  @GET("/generic/taxonomy/multi/{ids}")
  suspend fun getTaxonomyByIds(
    @Path("ids") ids: String,
    @Query("platform") platform: String,
    @Query("size") size: String,
  ): List<ContentResponse>

  @GET("/generic/contents/multi/{ids}")
  suspend fun getContentsByIds(
    @Path("ids") ids: String,
    @Query("platform") platform: String,
    @Query("filters") filters: String?,
    @Query("size") size: String,
  ): List<ContentResponse>
}
