/*
 * A SliderAgeFilter that returns the shelf list unchanged for every age category.
 */
package app.home2

import app.catalog.Age
import app.catalog.Shelf

class PassThroughSliderFilter : SliderAgeFilter {
    override fun filter(ageCategory: Age, sliders: List<Shelf>): List<Shelf> = sliders
}
