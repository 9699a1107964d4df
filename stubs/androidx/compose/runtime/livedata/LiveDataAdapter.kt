// Stand-in for androidx.compose.runtime.livedata.observeAsState (compose runtime-livedata):
// not served by the registry at the BOM's version. Follows the LiveData while in composition.
package androidx.compose.runtime.livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

@Composable
fun <T> LiveData<T>.observeAsState(): State<T?> {
    val state = remember(this) { mutableStateOf(value) }
    DisposableEffect(this) {
        val observer = Observer<T> { state.value = it }
        // observeForever keeps updating the state while the lifecycle is stopped; the library
        // observes through LocalLifecycleOwner's lifecycle instead.
        observeForever(observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
