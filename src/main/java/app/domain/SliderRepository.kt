/*
 * Loads one gallery shelf for an age through the slider builder.
 */
package app.domain

import builders.SliderBuilder
import app.catalog.Shelf

interface SliderRepository {
    suspend fun getSlider(age: Int, sliderBuilder: SliderBuilder): Shelf.ContentShelf.Gallery
}
