/*
 * Computes one compatibility verdict at construction by folding the software and hardware checks
 * into a result that starts compatible with no reason. The software check fails only when the mesh
 * build flag is set and isKitkatOrLess holds, and the hardware check always passes.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import android.content.Context
import io.dravoza.lumen.delivery.client.core.BuildConfig

internal class SystemCompatibilityMatrix(private val context: Context) {
    val isCompatibleResult: DCCompatibilityResult = listOf(
        isSoftwareCompatible(),
        isHardwareCompatible()
    ).fold(DCCompatibilityResult(true, null)) { a, b ->
        a.merged(b)
    }

    private fun hasMesh() = BuildConfig.DC_HAS_MESH

    private fun isSoftwareCompatible(): DCCompatibilityResult =

        if (hasMesh() && isKitkatOrLess())
            DCCompatibilityResult(false, "Mesh incompatible with android < 5.0")

        else
            DCCompatibilityResult(true, null)

    private fun isHardwareCompatible(): DCCompatibilityResult {
        return DCCompatibilityResult(true, null)
    }

    private fun isKitkatOrLess() = false
}
