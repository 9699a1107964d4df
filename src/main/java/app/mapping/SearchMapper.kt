/*
 * Turns a search response into shelves. The mobile variant first drops every slider item that is
 * neither a CollectionResponse nor a ProgramResponse, while the TV variant keeps all items; both
 * map each slider through mapToSlider and skip sliders it maps to null.
 */
package app.mapping

import app.catalog.Shelf
import builders.SliderBuilder
import fr.telrobex.ftvapi.model.CollectionResponse
import fr.telrobex.ftvapi.model.ContentResponse
import fr.telrobex.ftvapi.model.ProgramResponse
import fr.telrobex.ftvapi.model.SearchResponse
import fr.telrobex.ftvapi.model.SliderResponse

suspend fun SearchResponse.mapToSlidersMobile(
    sliderBuilder: SliderBuilder,
): List<Shelf> {
    // On mobile, sliders only keep collection and program contents
    val filteredSliders = this.collections.map { slider ->
        slider.copy(
            items = slider.items.filter { content ->
                content is CollectionResponse || content is ProgramResponse
            },
        )
    }
    // A slider whose items were all filtered out still reaches mapToSlider, with an empty item
    // list.
    return filteredSliders.mapNotNull { slider ->
        slider.mapToSlider(sliderBuilder)
    }
}

suspend fun SearchResponse.mapToSlidersTV(
    sliderBuilder: SliderBuilder,
): List<Shelf> {
    return this.collections.mapNotNull { slider ->
        slider.mapToSlider(sliderBuilder)
    }
}
