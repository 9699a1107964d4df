package app.consent.ui

import io.didomi.sdk.Purpose
import io.didomi.sdk.models.SpecialFeature

/**
 * A utility to convert a `SpecialFeature` object in to an object of type `Purpose`
 */
val SpecialFeature.toPurpose: Purpose
    get() = Purpose(
        id,
        iabId,
        name,
        description,
        descriptionLegal,
        true
    )
