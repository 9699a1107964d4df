// Stand-in for the Didomi SDK's io.didomi.sdk.models.SpecialFeature / SpecialPurpose / Feature: not served by the registry.
// IAB data processings shown in the preferences; they are the project's own DescriptiveItem.
package io.didomi.sdk.models

import app.consent.ui.DescriptiveItem
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpecialFeature(
    override val id: String,
    val iabId: String?,
    override var name: String,
    override var description: String,
    override var descriptionLegal: String,
) : DescriptiveItem

@Parcelize
data class SpecialPurpose(
    override val id: String,
    val iabId: String?,
    override var name: String,
    override var description: String,
    override var descriptionLegal: String,
) : DescriptiveItem

@Parcelize
data class Feature(
    override val id: String,
    val iabId: String?,
    override var name: String,
    override var description: String,
    override var descriptionLegal: String,
) : DescriptiveItem
