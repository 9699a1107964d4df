/*
 * Picks the video at a generated index; an empty list or an out-of-range index gives a failure.
 */
package fetch

import app.catalog.Video

class VideoPicker {
    fun pickRandom(ids: List<Video>, randomGenerator: (Int) -> Int = { (0 until it).random() }): Result<Video> {
        return runCatching {
            ids[randomGenerator(ids.size)]
        }
    }
}
