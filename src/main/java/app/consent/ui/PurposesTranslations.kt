/*
 * Holds the translation maps for purposes, special purposes, features and special features, read
 * by Gson from the JSON keys named in the annotations. Each public property returns a non-null map
 * and falls back to an empty one when its key is missing.
 */
package app.consent.ui

import com.google.gson.annotations.SerializedName

data class PurposesTranslations(
    @SerializedName("purposes") private val internalPurposes: Map<PurposeId, InternalPurpose>? = null,
    @SerializedName("specialPurposes") private val internalSpecialPurposes: Map<PurposeId, InternalPurpose>? = null,
    @SerializedName("features") private val internalFeatures: Map<FeatureId, InternalPurpose>? = null,
    @SerializedName("specialFeatures") private val internalSpecialFeatures: Map<FeatureId, InternalPurpose>? = null
) {

    val features get() = featuresLazy.value
    val purposes get() = purposesLazy.value
    val specialPurposes get() = specialPurposesLazy.value
    val specialFeatures get() = specialFeaturesLazy.value

    /**
     * Each lazy works out the null-to-empty fallback on first read and then returns that same map.
     */
    private val featuresLazy = lazy { internalFeatures ?: emptyMap() }
    private val purposesLazy = lazy { internalPurposes ?: emptyMap() }
    private val specialFeaturesLazy = lazy { internalSpecialFeatures ?: emptyMap() }
    private val specialPurposesLazy = lazy { internalSpecialPurposes ?: emptyMap() }
}
