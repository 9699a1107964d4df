/*
 * Converts InternalPurpose records into Feature, Purpose, SpecialFeature and SpecialPurpose
 * models. A null id, name, description or descriptionLegal becomes an empty string, while iabId
 * passes through unchanged. The collection helpers map each element in order and return a List.
 */
package app.consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.SpecialFeature
import io.didomi.sdk.models.SpecialPurpose

internal fun InternalPurpose.toFeature(): Feature = Feature(
    id = id ?: "",
    iabId = iabId,
    name = name ?: "",
    description = description ?: "",
    descriptionLegal = descriptionLegal ?: ""
)

internal fun Collection<InternalPurpose>.toPurposes() = map {
    it.toPurpose()
}

/**
 * Purpose is built with positional arguments, so their order must follow its constructor; a null
 * isSpecialFeature becomes false.
 */
internal fun InternalPurpose.toPurpose(): Purpose = Purpose(
    id ?: "",
    iabId,
    name ?: "",
    description ?: "",
    descriptionLegal ?: "",
    isSpecialFeature == true
)

internal fun Collection<InternalPurpose>.toSpecialFeatures() = map {
    it.toSpecialFeature()
}

internal fun InternalPurpose.toSpecialFeature(): SpecialFeature = SpecialFeature(
    id = id ?: "",
    iabId = iabId,
    name = name ?: "",
    description = description ?: "",
    descriptionLegal = descriptionLegal ?: ""
)

internal fun InternalPurpose.toSpecialPurpose(): SpecialPurpose = SpecialPurpose(
    id = id ?: "",
    iabId = iabId,
    name = name ?: "",
    description = description  ?: "",
    descriptionLegal = descriptionLegal ?: ""
)
