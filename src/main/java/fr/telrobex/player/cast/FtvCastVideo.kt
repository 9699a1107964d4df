/*
 * Cast-side copy of a video's display fields, in which fromFtv copies the value and titles, wraps
 * an existing image URL into a one-item list, and sets live to false when the video has no media.
 */
package fr.telrobex.player.cast

import fr.telrobex.player.core.init.FtvVideo

class FtvCastVideo(val value: String) {
	var title: String? = null
	var additionalTitle: String? = null
	var live: Boolean = false
	var imageUrls: List<String>? = null

	companion object {
		/**
		 * Converts a FtvVideo to a Cast compatible one
		 */
		fun fromFtv(ftvVideo: FtvVideo): FtvCastVideo {
			return FtvCastVideo(ftvVideo.value).apply {
				title = ftvVideo.title
				additionalTitle = ftvVideo.additionalTitle
				imageUrls = ftvVideo.imageUrl?.let { listOf(it) }
				live = ftvVideo.media?.live ?: false
			}
		}
	}
}
