/*
 * Home state is either Idle, or Data carrying a Home plus a drawable id.
 */
package app.home

sealed class HomeState {
    object Idle: HomeState()
    data class Data(val home: Home, val brandDrawableId: Int) : HomeState()
}
