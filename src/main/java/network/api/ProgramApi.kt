/*
 * Retrofit endpoints for programs. getProgramPage returns the sliders of a program's page, and
 * getProgram returns the program itself.
 */
package network.api

import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.SliderResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProgramApi {
  @GET("/generic/page/{programId}")
  suspend fun getProgramPage(
    @Path("programId") programId: String,
    @Query("platform") platform: String,
    @Query("filters") filters: String,
    @Query("podcast") withPodcast: Boolean,
  ): List<SliderResponse>

  /**
   * rootPath fills the first URL segment, so one call can reach different API roots. Retrofit
   * encodes path values, so any slash in rootPath is escaped and does not add segments.
   */
  @GET("/{rootPath}/program/{programId}")
  suspend fun getProgram(
    @Path("rootPath") rootPath: String,
    @Path("programId") programId: String,
    @Query("platform") platform: String,
    @Query("filters") filters: String,
    @Query("size") size: String,
  ): ProgramResponse
}
