package cast

import android.content.Context
import cast.support.CasterImpl
import caster.Caster
import xz.m0_2

class CastContextFactory {

    fun create(context: Context): Caster? {
        // Returns null if Play services are missing or construction throws.
        return runCatching {
            require(PlayServicesChecker.isPlayServicesAvailable(context))
            CasterImpl(context, m0_2.b())
        }.getOrNull()
    }
}
