/*
 * Chooses the resume label for a video on mobile. Kids and Tweens ages get a formatted episode and
 * season label, used as both text and description. Other ages get the generic resume label pair.
 */
package videolabel

import app.catalog.Age
import app.catalog.Video2
import videos.VideoGroupResources

class MobileVideoLabelProvider(
    private val resources: VideoGroupResources,
) : VideoLabelProvider {

    private fun fallbackText(): AccessibleText {
        return AccessibleText(resources.resumeLastVideoLabel, resources.resumeLabel)
    }

    // Falls back to the generic label when the episode or season is missing.
    private fun mobileText(video: Video2): AccessibleText = runCatching {
        // A null episode or season makes requireNotNull throw, which runCatching turns into the
        // fallback. Any exception from formatting does the same.
        val label = resources.formatEpisodeLabel(requireNotNull(video.episode), requireNotNull(video.season))
        AccessibleText(label, label)
    }.getOrDefault(fallbackText())

    override fun buildAccessibleText(video: Video2, ageCategory: Age): AccessibleText {
        return when (ageCategory) {
            is Age.Kids, is Age.Tweens -> mobileText(video)
            else -> fallbackText()
        }
    }
}
