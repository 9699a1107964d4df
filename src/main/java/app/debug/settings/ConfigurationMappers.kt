/*
 * Maps features, environments and consents into debug menu items, attaching a button from the
 * shared ConfigurationActionBuilder to each.
 */
package app.debug.settings

import app.catalog.AppFeature
import app.domain.Environment
import consent3.Vendor2
import ui.debugmenu.DebugMenuItem
import ui.debugmenu.FeatureItem
import ui.model.ActionButton

/**
 * Iterates every AppFeature constant in declaration order and uses the receiver only as the
 * enabled set. With constants A and B and a receiver of [A], the result is A enabled and B
 * disabled; duplicates in the receiver change nothing.
 */
fun List<AppFeature>.toFeatureEntries(configurationActionBuilder: ConfigurationActionBuilder): List<FeatureItem> {
    return AppFeature.values().map { feature ->
        val enabled = feature in this
        feature.toFeatureEntry(
            enabled,
            configurationActionBuilder.setFeatureEnabledAction(feature, enabled),
        )
    }
}

/**
 * The id is the enum ordinal, so reordering AppFeature constants changes ids.
 */
private fun AppFeature.toFeatureEntry(enabled: Boolean, action: ActionButton): FeatureItem = FeatureItem(
    id = ordinal,
    name = name,
    isEnabled = enabled,
    action = action,
)

/**
 * The when covers exactly the two Environment constants, so adding a constant needs a new branch.
 */
fun Environment.toEnvironmentAction(configurationActionBuilder: ConfigurationActionBuilder): DebugMenuItem =
    when (this) {
        Environment.PREPROD -> toPreprodAction(configurationActionBuilder)
        Environment.PROD -> toProdAction(configurationActionBuilder)
    }

fun Environment.toPreprodAction(configurationActionBuilder: ConfigurationActionBuilder): DebugMenuItem.PreProd =
    DebugMenuItem.PreProd(
        name = name,
        action = createNamedAction(configurationActionBuilder, name),
    )

fun Environment.toProdAction(configurationActionBuilder: ConfigurationActionBuilder): DebugMenuItem.Prod =
    DebugMenuItem.Prod(
        name = name,
        action = createNamedAction(configurationActionBuilder, name),
    )

private fun createNamedAction(
    configurationActionBuilder: ConfigurationActionBuilder,
    name: String,
): ActionButton = configurationActionBuilder.selectByNameAction(name)

/**
 * Gives the vendor name, " = ", then the flag, for example "X = true".
 */
fun formatConsent(vendor: Vendor2, consent: Boolean) = "${vendor.name} = $consent"
