/*
 * Joins the enabled capability names with "+"; since the DRM flag is a constant true,
 * getCapabilities returns "drm".
 */
package fr.telrobex.player.util

object CapabilitiesUtils {
    private const val CAPABILITY_DRM = "drm"
    private const val isDRMActivate = true

    fun getCapabilities(): String {
        val capabilities = mutableListOf<String>()
        if (isDRMActivate) {
            capabilities.add(CAPABILITY_DRM)
        }
        return capabilities.joinToString("+")
    }
}
