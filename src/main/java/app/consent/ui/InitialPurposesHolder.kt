package app.consent.ui

import io.didomi.sdk.Purpose

/**
 * Bundles four purpose sets (enabled and disabled, plain and legitimate); data-class equality
 * compares all four.
 */
data class InitialPurposesHolder(
    val enabledPurposes: Set<Purpose>,
    val disabledPurposes: Set<Purpose>,
    val enabledLegitimatePurposes: Set<Purpose>,
    val disabledLegitimatePurposes: Set<Purpose>
)
