/*
 * Reshapes the home shelf list for an age category before it is rendered. filter dispatches on the
 * Age subtype: PreSchool removes overlap between shelves, Tweens caps the gallery, and Kids only
 * reorders favourites. Any other Age value throws IllegalStateException. Each layout returns
 * either a new list or the input list as it is, and never mutates the input.
 */
package app.home2

import app.catalog.Age
import app.catalog.Shelf
import app.catalog.findFavorites
import app.catalog.findGallery
import app.catalog.findHeadline
import app.catalog.findMostConsumed

class DefaultSliderAgeFilter : SliderAgeFilter {

    override fun filter(ageCategory: Age, sliders: List<Shelf>): List<Shelf> =
        when (ageCategory) {
            is Age.PreSchool -> applyHeadlineLayout(sliders)
            is Age.Tweens -> applyLimitedLayout(sliders)
            is Age.Kids -> applyDefaultLayout(sliders)
            else -> error("ageCategory should be set: $ageCategory")
        }

    private fun applyDefaultLayout(sliders: List<Shelf>): List<Shelf> = sortInnerSliderItems(sliders)

    private fun applyLimitedLayout(sliders: List<Shelf>): List<Shelf> {
        // Without a gallery, the list is returned as given and favourites are not sorted.
        val gallery = sliders.findGallery() ?: return sliders
        val sortedSliders = sortInnerSliderItems(sliders)
        // replaceSliderElement drops the old gallery and appends the capped one, so the gallery
        // moves to the end of the list.
        return sortedSliders.replaceSliderElement(
            toReplace = gallery,
            replacement = gallery.takeFirstItems(10),
        )
    }

    private fun applyHeadlineLayout(sliders: List<Shelf>): List<Shelf> {
        val mostConsumed = sliders.findMostConsumed() ?: return sliders
        val headline = sliders.findHeadline()
        val reducedMostConsumed = mostConsumed.removeHeadlineItems(toRemove = headline)
        val mostConsumedListed = sliders.replaceSliderElement(
            toReplace = mostConsumed,
            replacement = reducedMostConsumed,
        )
        // The gallery loses what remains of most-consumed after the headline is removed. For
        // example, headline {A}, most-consumed {A,B} and gallery {B,C} give most-consumed {B} and
        // gallery {C}.
        val gallery = sliders.findGallery() ?: return mostConsumedListed
        return mostConsumedListed.replaceSliderElement(
            toReplace = gallery,
            replacement = gallery.removeSliderItems(toRemove = reducedMostConsumed),
        )
    }

    private fun sortInnerSliderItems(sliders: List<Shelf>): List<Shelf> {
        val result: MutableList<Shelf> = sliders.toMutableList()
        val favorites = sliders.findFavorites() ?: return result
        if (!sliders.contains(favorites)) return result
        val index = sliders.indexOf(favorites)
        val sortedFavorites = favorites.sortItemsByDate()
        // The sorted favourites are written back at the same index, so this shelf keeps its
        // position.
        result[index] = sortedFavorites
        return result
    }
}
