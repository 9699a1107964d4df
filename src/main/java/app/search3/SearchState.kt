/*
 * Search screen states: Initial, Content with results info and an optional index, and Empty with
 * an error drawable and text. Content and Empty both carry the query, sliders, filter and icon.
 */
package app.search3

import ui.model.Slider

sealed class SearchState {
    object Initial : SearchState()

    data class Content(
        val query: Query,
        val sliders: List<Slider>,
        val resultsInfo: String,
        val filter: Filter,
        val index: Index?,
        val icon: Int
    ) : SearchState()

    data class Empty(
        val query: Query,
        val sliders: List<Slider>,
        val filter: Filter,
        val icon: Int,
        val errorDrawableId: Int,
        val errorText: String
    ) : SearchState()

}
