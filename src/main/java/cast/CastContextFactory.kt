/*
 * Builds a Caster only when Play services are available; a failed check or construction yields
 * null.
 */
package cast

import android.content.Context
import cast.support.CasterImpl
import kotlinx.coroutines.MainScope

class CastContextFactory {

    fun create(context: Context): Caster? {
        return runCatching {
            require(PlayServicesChecker.isPlayServicesAvailable(context))
            CasterImpl(context, MainScope())
        }.getOrNull()
    }
}
