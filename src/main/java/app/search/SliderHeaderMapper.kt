/*
 * Labels a video item with its programTitle, or null if none; it ignores the shelf and throws on
 * items that are not Video2.
 */
package app.search

import app.catalog.Identified
import app.catalog.Shelf
import app.catalog.Video2
import ui.model.Label

object SliderHeaderMapper : (Identified, Shelf) -> Label? {
    override operator fun invoke(video: Identified, slider: Shelf): Label? {
        return (video as Video2).programTitle?.let { Label(it) }
    }
}
