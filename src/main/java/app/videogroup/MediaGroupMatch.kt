/*
 * Matches campaigns against a media group id by content type, id kind and id value. A campaign
 * counts only if it matches as a program or as a collection and also has interactions.
 */
package app.videogroup

import app.catalog.Campaign
import app.catalog.ContentType
import app.catalog.EntityId
import app.catalog.FloatingButtonConfig

// First campaign that targets the given media group and has interactions.
fun FloatingButtonConfig.findMatchingGroup(
    id: EntityId,
): Campaign? =
    campaigns.firstNotNullOfOrNull { campaign ->
        val isMatch = campaign.isProgramMatch(id) || campaign.isCollectionMatch(id)

        // A matching campaign with no interactions is skipped and the search continues with the
        // next campaign.
        if (isMatch && campaign.interactions.isNotEmpty()) {
            campaign
        } else {
            null
        }
    }

/**
 * All three must hold: for a ProgramId whose id equals a collection campaign's id, the type check
 * on the id kind fails.
 */
fun Campaign.isCollectionMatch(mediaGroupId: EntityId): Boolean {
    return videoGroupType == ContentType.COLLECTION.type &&
        mediaGroupId is EntityId.CollectionId &&
        mediaGroupId.id == id
}

fun Campaign.isProgramMatch(mediaGroupId: EntityId): Boolean {
    // Program counterpart of isCollectionMatch: type string, ProgramId kind and equal id.
    return videoGroupType == ContentType.PROGRAM.type && mediaGroupId is EntityId.ProgramId && mediaGroupId.id == id
}
