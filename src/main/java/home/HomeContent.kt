package home

import content.SliderData

/** The rows of the TV home screen, in the catalogue's order. */
data class HomeContent(val sliders: List<SliderData>)
