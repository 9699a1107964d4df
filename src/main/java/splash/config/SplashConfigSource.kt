/*
 * Defines how splash configuration is loaded: a suspending fetch, plus a synchronous read of the
 * last active result.
 */
package splash.config

import fr.telrobex.kids.data.platform.internal.services.splash.SplashConfigResponse

interface SplashConfigSource {
    suspend fun fetchConfig()
    fun getCachedConfig(): SplashConfigResponse
}
