package app.consent.ui

import io.didomi.sdk.Purpose

/**
 * Return a list of the provided [iabPurposeIds] mapped to their respective internal IDs.
 * Any mapped internal ID must match an existing one.
 */
fun ConsentConfig.mapIabPurposeIds(iabPurposeIds: List<IabPurposeId>?): List<String> {
    // Both maps are filled once, only while both are still empty.
    fillIabPurposeMappings()

    // A null list gives an empty result, and unmapped ids are dropped.
    val mappedIds = iabPurposeIds?.filter {
        labels.containsKey(it)
    }?.mapNotNull {
        labels[it]
    }

    return (mappedIds ?: emptyList()).toList()
}

private fun ConsentConfig.fillIabPurposeMappings() {
    // If neither of the maps is filled
    if (labels.isEmpty() && translationsMap.isEmpty()) {
        // Fill them now
        purposes.filter {
            // Purposes with a null or blank iabId get no mapping.
            !it.iabId.isNullOrBlank()
        }.forEach {
            labels[it.iabId as String] = it.id
            translationsMap[it.id] = it.iabId
        }
    }
}
