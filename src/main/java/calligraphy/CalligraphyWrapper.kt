/*
 * Returns a context whose inflater passes each view through ViewPump's registered interceptors,
 * such as the font interceptor.
 */
package calligraphy

import android.content.Context
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/** Wraps an activity's base context so its views are inflated through ViewPump (Calligraphy fonts). */
object CalligraphyWrapper {
    fun wrap(base: Context): Context = ViewPumpContextWrapper.wrap(base)
}
