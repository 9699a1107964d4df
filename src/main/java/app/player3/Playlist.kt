/*
 * Holds an ordered list of videos with the index of the current one.
 */
package app.player3

data class Playlist(val videos: List<Video>, val currentIndex: Int)
