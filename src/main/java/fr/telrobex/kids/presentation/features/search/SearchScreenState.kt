/*
 * Partial and Full both carry the SearchQuery, whose onQueryChanged lambda sends typed text back.
 * SearchQuery is not a data class, so two states are equal only when they hold the same query
 * instance.
 */
package fr.telrobex.kids.presentation.features.search

import content.SliderData

/** The TV search's query: its text and what typing does. */
class SearchQuery(val text: String, val onQueryChanged: (String) -> Unit)

/**
 * The TV search: Empty while a query is looked up; Partial shows the results of a query; Full
 * shows a heading over every programme (no query, or a query without results).
 */
sealed class SearchScreenState {
    object Empty : SearchScreenState()

    data class Partial(val query: SearchQuery, val sliders: List<SliderData>) : SearchScreenState()

    /**
     * Full adds a title and subtitle above its sliders; Partial has neither.
     */
    data class Full(val query: SearchQuery, val title: String, val subtitle: String, val sliders: List<SliderData>) : SearchScreenState()
}
