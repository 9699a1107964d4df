/*
 * On TV, every video gets the same generic resume label and description, whatever its age
 * category.
 */
package videolabel

import app.catalog.Age
import app.catalog.Video2
import videos.VideoGroupResources

class TvVideoLabelProvider(
    private val resources: VideoGroupResources,
) : VideoLabelProvider {

    override fun buildAccessibleText(video: Video2, ageCategory: Age): AccessibleText {
        return AccessibleText(resources.resumeLastVideoLabel, resources.resumeLabel)
    }
}
