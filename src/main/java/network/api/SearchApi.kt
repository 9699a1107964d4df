/*
 * Runs a kids search for a term on one platform and returns a single search response.
 */
package network.api

import fr.telrobex.ftvapi.model.SearchResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {
  @GET("/generic/search/kids")
  suspend fun searchKids(
    @Query("platform") platform: String,
    @Query("term") term: String,
  ): SearchResponse
}
