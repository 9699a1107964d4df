/*
 * Builds a video's label text and description from its age category.
 */
package videolabel

import app.catalog.Age
import app.catalog.Video2

interface VideoLabelProvider {
    fun buildAccessibleText(video: Video2, ageCategory: Age): AccessibleText
}
