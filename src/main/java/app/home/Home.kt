/*
 * Holds the home sliders together with the age group they target.
 */
package app.home

import ui.model.Slider

data class Home(
    val sliders: List<Slider>,
    val presentationContext: KidsAgeGroup,
)
