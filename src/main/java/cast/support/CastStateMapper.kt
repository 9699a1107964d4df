package cast.support

import cast.CastState
import com.google.android.gms.cast.framework.CastState as GmsCastState

/**
 * Only CONNECTED counts as Casting; every other code maps to NotCasting.
 */
private fun Int.mapCastState(): CastState =
    when (this) {
        GmsCastState.NOT_CONNECTED -> CastState.NotCasting
        GmsCastState.CONNECTED -> CastState.Casting
        else -> CastState.NotCasting
    }

internal fun Int.toCastingState(): CastState = mapCastState()
