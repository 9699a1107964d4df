/*
 * Startup is either loading or done, or it carries a string of data.
 */
package startup

sealed class StartupState {
    object Loading : StartupState()
    object Done : StartupState()
    data class Data(val data: String) : StartupState()
}
