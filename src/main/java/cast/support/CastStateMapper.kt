package cast.support

import cast.CastState
import com.google.android.gms.cast.framework.CastState as GmsCastState

/**
 * Only CONNECTED counts as Connected; every other code maps to NotConnected.
 */
private fun Int.mapCastState(): CastState =
    when (this) {
        GmsCastState.NOT_CONNECTED -> CastState.NotConnected
        GmsCastState.CONNECTED -> CastState.Connected
        else -> CastState.NotConnected
    }

internal fun Int.toCastingState(): CastState = mapCastState()
