/*
 * Fetches the kids page for an age, where the age fills the suffix of the page name, and returns
 * its sliders.
 */
package network.api

import fr.telrobex.ftvapi.model.SliderResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface KidsPageApi {
  @GET("/generic/page/enfants_{age}")
  suspend fun getKidsPage(
    @Path("age") age: Int,
    @Query("platform") platform: String,
    @Query("podcast") podcast: Boolean,
  ): List<SliderResponse>
}
