package app.deeplink

import app.catalog.EntityId

/**
 * This class encapsulates the logic for building the deeplink path.
 *
 * The build path will have format:
 * `<min-age>/collection/<collection-id>`
 */
class CollectionPathBuilder {

    /**
     * Build the path using just the age and the collection id.
     *
     * @param minAge the age to filter the catalog.
     * @param collectionId the collection id to use as the path.
     */
    fun buildCollectionPath(minAge: Int, collectionId: EntityId.CollectionId): String {
        // No blank check here, unlike the program builder; e.g. minAge 12 and id 345 give
        // `12/collection/345`.
        return buildPath(minAge, collectionId.id.toString())
    }

    private fun buildPath(minAge: Int, segment: String): String {
        return buildString {
            append(minAge.toString())
            append("/collection/")
            append(segment)
        }
    }
}
