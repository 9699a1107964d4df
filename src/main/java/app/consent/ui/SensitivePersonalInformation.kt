package app.consent.ui

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.purpose.common.model.PurposeCategory

/**
 * Data class holding the title, description and purpose categories of sensitive personal information
 */
data class SensitivePersonalInformation(
    @SerializedName("title")
    private val title: Map<String, String> = emptyMap(),
    @SerializedName("description")
    private val description: Map<String, String> = emptyMap(),
    @SerializedName("categories")
    val categories: MutableList<PurposeCategory> = mutableListOf()
)
