/*
 * Fetches the programs for an age, which fills a path segment, with platform and page size as
 * query parameters.
 */
package network.api

import fr.telrobex.ftvapi.model.ProgramListResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProgramListApi {
  @GET("/generic/enfants/{age}/programs")
  suspend fun getProgramsByAge(
    @Path("age") age: Int,
    @Query("platform") platform: String,
    @Query("size") size: String,
  ): ProgramListResponse
}
