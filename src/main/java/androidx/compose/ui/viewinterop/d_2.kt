/*
 * Exposes private helpers through public entry points: a lays out a view through e, b and c negate
 * an Int or a Float, and d returns g_2.a.a() when the type is zero and g_2.a.b() for any other
 * value.
 */
package androidx.compose.ui.viewinterop

import android.view.View
import b1.f_2
import ex.a_2
import m1.g_2
import q1.t_2
import s1.c0_2

object d_2 {
    // Places the view at the offset taken from the node, keeping its measured size.
    private fun e(view: View, params: c0_2) {
        val location = params.i()
        val x = t_2.e(location)
        val left = a_2.b(f_2.o(x))
        val top = a_2.b(f_2.p(x))
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        view.layout(left, top, right, bottom)
    }

    private fun h(type: Int): Int =
        if (type == 0) {
            g_2.a.a()
        } else {
            g_2.a.b()
        }

    /**
     * The value is converted to Float before negating, so b(3) returns -3.0f.
     */
    private fun f(i: Int): Float = -i.toFloat()
    private fun g(f: Float): Float = -f


    fun a(view: View, params: c0_2) {
        e(view, params)
    }

    fun b(i: Int): Float = f(i)
    fun c(f: Float): Float = g(f)
    fun d(i: Int): Int = h(i)
}
