/*
 * Loads the list of shelves for an age through the slider builder.
 */
package app.domain

import builders.SliderBuilder
import app.catalog.Shelf

interface SliderListRepository {
    suspend fun getSlidersList(age: Int, sliderBuilder: SliderBuilder): List<Shelf>
}
