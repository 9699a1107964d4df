/*
 * Holds process-wide init state for this package: one initializer built around a loader for
 * "maestro_mesh", flags for whether init already ran and for a lifecycle watcher, and helpers that
 * check device compatibility and look up the implicit delivery-client key.
 */
package io.dravoza.lumen.delivery.client.core.internal.init

import android.content.Context

import io.dravoza.lumen.delivery.client.core.internal.system.DCCompatibilityResult
import io.dravoza.lumen.delivery.client.core.internal.system.SystemCompatibilityMatrix
import io.dravoza.lumen.delivery.client.core.internal.utils.LumenDeliveryClientLookup

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal val initializer = LumenDCInitializer(LumenDCSharedLibLoader("maestro_mesh"))
internal var alreadyInitialized = AtomicBoolean(false)
internal var lifecycleWatcher: AtomicReference<SRLifecycleInitWatcher?> = AtomicReference(null)

internal fun compatibleResult(context: Context): DCCompatibilityResult {
    return SystemCompatibilityMatrix(context).isCompatibleResult
}

internal fun implicitDCKey(context: Context): String {
    return LumenDeliveryClientLookup.implicitDeliveryClientKey(context)
}

/**
 * The && checks compatibility first, so initializer.activated() is not called on an incompatible
 * system.
 */
internal fun activatableResult(context: Context): Boolean{
    return compatibleResult(context).isCompatible && initializer.activated()
}
