/*
 * Pairs a Key<T> with a value of type T, so the key fixes the value's type; extends b_2.
 */
package app.state

import androidx.compose.ui.e_2.b_2

interface KeyValue<T>: b_2 {

    val key: Key<T>

    val value: T
}
