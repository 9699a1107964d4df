// Stand-in for the Didomi SDK's three-state switch io.didomi.sdk.view.mobile.DidomiToggle: not served
// by the registry. A tap moves disabled -> enabled and enabled or unknown -> disabled, and reports the
// new state to its callback; the drawable level shows the state (0 disabled, 1 enabled, 2 unknown).
package io.didomi.sdk.view.mobile

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class DidomiToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    enum class State {
        DISABLED, ENABLED, UNKNOWN;

        /** The state a bulk row's tap leads to: enabled -> disabled -> unknown (with a middle state) -> enabled. */
        fun next(hasMiddleState: Boolean): State = when (this) {
            ENABLED -> DISABLED
            DISABLED -> if (hasMiddleState) UNKNOWN else ENABLED
            UNKNOWN -> ENABLED
        }
    }

    fun interface Callback {
        fun onStateChange(toggle: DidomiToggle, state: State)
    }

    var callback: Callback? = null

    private var animated = true

    /** Whether a state change animates; the stand-in draws states without animation. */
    fun setAnimate(animate: Boolean) {
        animated = animate
    }

    private var hasMiddleState = true

    var state: State = State.UNKNOWN
        set(value) {
            field = value
            // Without a middle state an unknown choice shows as off.
            setImageLevel(if (value == State.UNKNOWN && !hasMiddleState) State.DISABLED.ordinal else value.ordinal)
        }

    /** Whether the unknown state is shown as its own position. */
    fun setHasMiddleState(middle: Boolean) {
        hasMiddleState = middle
        state = state
    }

    init {
        isClickable = true
        setOnClickListener { toggle() }
    }

    /** The user's tap: the next state is set and reported. */
    fun toggle() {
        state = if (state == State.DISABLED) State.ENABLED else State.DISABLED
        callback?.onStateChange(this, state)
    }
}
