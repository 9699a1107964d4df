/*
 * Both calls take a Context and work on one pair of audio and subtitle tracks, either of which may
 * be null.
 */
package fr.telrobex.player.manager

import android.content.Context
import fr.telrobex.player.core.video.TrackFormat

/** Where the user's audio and subtitle choices are kept between videos: (audio, subtitle). */
interface TracksRepository {
    fun getTracks(context: Context): Pair<TrackFormat?, TrackFormat?>
    fun saveTracks(context: Context, tracks: Pair<TrackFormat?, TrackFormat?>)
}
