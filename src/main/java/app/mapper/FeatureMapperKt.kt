/*
 * Encodes the enabled feature list as one stored boolean and decodes it back; only InAppReview is
 * represented.
 */
package app.mapper

import app.catalog.AppFeature
import fr.telrobex.kids.data.local.internal.model.SerializableFeature

fun SerializableFeature.toFeatures(): List<AppFeature> =
    listOfNotNull(if (!inAppReviewEnabled) null else AppFeature.InAppReview)

fun List<AppFeature>.toSerializableFeature() =
    SerializableFeature(
        inAppReviewEnabled = contains(AppFeature.InAppReview)
    )
