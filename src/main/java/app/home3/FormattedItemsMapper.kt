/*
 * Flattens all sliders into one list of items, each tagged with its slider's section. It then
 * builds a card for each item with a mapper chosen by resources, age group and that section.
 */
package app.home3

import android.content.res.Resources
import app.cards2.createMapper
import app.home.KidsAgeGroup
import ui.model.Slider

object FormattedItemsMapper {

    fun format(sliders: List<Slider>, resources: Resources, presentationContext: KidsAgeGroup): List<FormattedItem> {
        return sliders.flattenCards()
            .map { result ->
                FormattedItem(
                    item = result.item,
                    card = createMapper(resources, presentationContext, result.location).map(result.item)
                )
            }
    }

    private fun List<Slider>.flattenCards(): List<LocatedItem> {
        return flatMap { slider -> slider.cards() }
    }

    private fun Slider.cards(): List<LocatedItem> {
        return items.map { item -> LocatedItem(item, section) }
    }
}
