/*
 * Runs a text search and returns result shelves built by the slider builder.
 */
package app.domain

import builders.SliderBuilder
import app.catalog.Shelf

interface SearchRepository {
    suspend fun search(searchTerms: String, sliderBuilder: SliderBuilder): List<Shelf>
}
