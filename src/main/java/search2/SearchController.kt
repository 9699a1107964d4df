/*
 * Implements SearchFeature over a search use case and a deeplink mapper.
 */
package search2

import search.SearchUseCase
import app.searchfeature.SearchFeature

internal class SearchController(
    private val searchUseCase: SearchUseCase,
    private val searchMapper: SearchDeeplinkMapper
) : SearchFeature
