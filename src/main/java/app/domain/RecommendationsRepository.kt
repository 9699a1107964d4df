/*
 * Saves recommendations given as one mixed content shelf.
 */
package app.domain

import app.catalog.Shelf

interface RecommendationsRepository {
    suspend fun saveRecommendations(recommendations: Shelf.ContentShelf.Mixed)
}
