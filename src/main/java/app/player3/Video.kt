/*
 * Holds video metadata; every field except id, contentId and title may be null.
 */
package app.player3

data class Video(val id : String, val contentId: Long, val title : String, val programTitle: String?, val season : Int?,  val progress : Int?, val originPage: String?, val originPageType: String?, val sliderProperties: Pair<String, Int>?)
