/*
 * Where a deeplink originates, each carrying a lowercase id string.
 */
package tracker

enum class DeeplinkSource(val id: String) {
    WatchNext("watch_next"),
    Channel("channel"),
    Search("search"),
    VSK("vsk")
}
