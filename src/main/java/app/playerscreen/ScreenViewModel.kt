package app.playerscreen

import a00.f_2

/**
 * setEnabled is the only input; the screen is observed through state.
 */
interface ScreenViewModel {
    val state: f_2<ScreenState>
    fun setEnabled(enabled: Boolean)
}
