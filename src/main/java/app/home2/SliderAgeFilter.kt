/*
 * The contract for reshaping the home shelf list according to an age category.
 */
package app.home2

import app.catalog.Age
import app.catalog.Shelf

interface SliderAgeFilter {
    fun filter(ageCategory: Age, sliders: List<Shelf>): List<Shelf>
}
