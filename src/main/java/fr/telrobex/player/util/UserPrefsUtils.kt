/*
 * Stores the player's preferences in several Android SharedPreferences files. Device-level values
 * (eco mode and the advertising and visitor identifiers) share one file, while audio track,
 * subtitle track, speed, and quality-plus-zoom each have their own. Audio and subtitle tracks are
 * kept only as language strings and are rebuilt as TrackFormat with -1 as the second argument;
 * getTracks and saveTracks expose them as an (audio, subtitle) pair. The identifier getters
 * reconcile the stored id with FtvPlayerConfiguration and persist whichever one wins.
 */
package fr.telrobex.player.util

import android.content.Context
import androidx.core.content.edit
import fr.telrobex.player.config.FtvPlayerConfiguration
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.manager.UserPreferencesRepository
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.util.logger.Log
import java.util.UUID

@InternalApi
object UserPrefsUtils : UserPreferencesRepository {
	
	private val LOG_TAG = UserPrefsUtils::class.java.simpleName
	
	private const val PREFS_DEVICE = "prefs_device"
	private const val KEY_ECO_MODE = "eco_mode"
	private const val KEY_ADVERTISING_ID = "advertising_id"
	private const val KEY_PIANO_VISITOR_ID = "piano_visitor_id"
	
	private const val PREFS_NAME_SUBTITLE = "fr.telrobex.player.subtitle"
	private const val PREFS_SUBTITLE_SELECTED_TRACK_LANG = "fr.telrobex.player.subtitle.selected.track.lang"
	
	private const val PREFS_NAME_AUDIO = "fr.telrobex.player.multiaudio"
	private const val PREFS_MULTIAUDIO_SELECTED_TRACK_LANG = "fr.telrobex.player.multiaudio.selected.track.lang"
	
	private const val PREFS_NAME_SPEED = "fr.telrobex.player.speed"
	private const val PREFS_SELECTED_SPEED = "fr.telrobex.player.selected.speed"
	
	private const val PREFS_NAME_QUALITY = "fr.telrobex.player.quality"
	private const val PREFS_SELECTED_QUALITY = "fr.telrobex.player.selected.quality"
	private const val PREFS_ZOOMED_VIDEO = "fr.telrobex.player.selected.zoom"

	const val DEFAULT_SPEED_VALUE = 1f
	const val DEFAULT_QUALITY_INDEX = 0
	private const val DEFAULT_NOT_ZOOMED_VIDEO = false
	
	/**
	 * The speeds are in ascending order, so DEFAULT_SPEED_VALUE (1f) sits at index 3.
	 */
	val SPEED_ARRAY = arrayOf(.25f, .5f, .75f, DEFAULT_SPEED_VALUE, 1.25f, 1.5f, 1.75f)
	
	/**
	 * Clears the entire subtitle file rather than a single key; any exception is logged and
	 * swallowed.
	 */
	private fun clearSelectedSubtitleTrack(context: Context) {
		try {
			val prefs = context.getSharedPreferences(PREFS_NAME_SUBTITLE, Context.MODE_PRIVATE)
			prefs.edit().apply {
				clear()
				apply()
			}
		} catch (e: Exception) {
			Log.w(LOG_TAG, "Error while clearing track selected code.", e)
		}
	}
	
	/**
	 * Returns null both when no language was saved and when reading fails.
	 */
	private fun getSelectedMultiAudioTrack(context: Context): TrackFormat? = try {
		val prefs = context.getSharedPreferences(PREFS_NAME_AUDIO, Context.MODE_PRIVATE)
		val audioLang = prefs.getString(PREFS_MULTIAUDIO_SELECTED_TRACK_LANG, null)
		audioLang?.let { TrackFormat(audioLang, -1) }
	} catch (e: Exception) {
		Log.w(LOG_TAG, "Error while getting selected track code, return null.", e)
		null
	}
	
	private fun getSelectedSubtitleTrack(context: Context): TrackFormat? = try {
		val prefs = context.getSharedPreferences(PREFS_NAME_SUBTITLE, Context.MODE_PRIVATE)
		val subtitleLang = prefs.getString(PREFS_SUBTITLE_SELECTED_TRACK_LANG, null)
		subtitleLang?.let { TrackFormat(subtitleLang, -1) }
	} catch (e: Exception) {
		Log.w(LOG_TAG, "Error while getting selected track code, return null.", e)
		null
	}
	
	private fun saveAudioSubtitlesTracks(context: Context, audioFormat: TrackFormat?, subtitleFormat: TrackFormat?) {
		saveSelectedMultiAudioTrack(context, audioFormat)
		saveSelectedSubtitleTrack(context, subtitleFormat)
	}
	
	private fun saveSelectedMultiAudioTrack(context: Context, audioFormat: TrackFormat?) {
		try {
			val prefs = context.getSharedPreferences(PREFS_NAME_AUDIO, Context.MODE_PRIVATE)
			prefs.edit().apply {
				// With a null format, putString stores null, which SharedPreferences treats as
				// removing the key, so a later read returns null.
				putString(PREFS_MULTIAUDIO_SELECTED_TRACK_LANG, audioFormat?.lang)
				apply()
			}
		} catch (e: Exception) {
			Log.w(LOG_TAG, "Error while recordign track selected code.", e)
		}
	}
	
	private fun saveSelectedSubtitleTrack(context: Context, textFormat: TrackFormat?) {
		try {
			val prefs = context.getSharedPreferences(PREFS_NAME_SUBTITLE, Context.MODE_PRIVATE)
			prefs.edit().apply {
				// A null subtitle is written as "-1" instead of being removed, so the next read
				// returns TrackFormat("-1", -1) rather than null.
				putString(PREFS_SUBTITLE_SELECTED_TRACK_LANG, textFormat?.lang ?: "-1")
				apply()
			}
		} catch (e: Exception) {
			Log.w(LOG_TAG, "Error while recording track selected code.", e)
		}
	}
	
	/**
	 * Only the audio and subtitle files are wiped; speed, quality, zoom and device values survive.
	 * The audio step has no try/catch, unlike the subtitle helper.
	 */
	override fun clear(context: Context) {
		val prefs = context.getSharedPreferences(PREFS_NAME_AUDIO, Context.MODE_PRIVATE)
		prefs.edit().apply {
			clear()
			apply()
		}
		clearSelectedSubtitleTrack(context)
	}
	
	/**
	 * A DISABLED consent returns the fixed string without reading or writing anything.
	 */
	fun getSafeAdvertiserId(context: Context, consent: FtvConsent.ConsentState): String {
		if (consent == FtvConsent.ConsentState.DISABLED) {
			return "OPT-OUT"
		}
		
		val prefs = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE)
		val savedId = prefs.getString(KEY_ADVERTISING_ID, null)
		// The saved id is kept when no configured id exists or when it matches. For example, with
		// saved "a" and configured "b", this test fails and "b" replaces "a".
		if (savedId != null && (FtvPlayerConfiguration.advertisingId == null || FtvPlayerConfiguration.advertisingId == savedId)) {
			return savedId
		}
		
		// With neither a saved nor a configured id, a random UUID is generated and stored, so
		// later calls return that same value.
		val newId = FtvPlayerConfiguration.advertisingId ?: UUID.randomUUID().toString()
		
		prefs.edit {
			putString(KEY_ADVERTISING_ID, newId)
		}
		
		return newId
	}
	
	/**
	 * Uses the same saved-versus-configured reconciliation as the advertiser id, but without a
	 * consent check.
	 */
	fun getSafePianoVisitorId(context: Context): String {
		val prefs = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE)
		val savedId = prefs.getString(KEY_PIANO_VISITOR_ID, null)
		if (savedId != null && (FtvPlayerConfiguration.pianoVisitorId == null || FtvPlayerConfiguration.pianoVisitorId == savedId)) {
			return savedId
		}
		
		val newId = FtvPlayerConfiguration.pianoVisitorId ?: UUID.randomUUID().toString()
		
		prefs.edit {
			putString(KEY_PIANO_VISITOR_ID, newId)
		}
		
		return newId
	}
	
	fun getSelectedSpeedOrNull(context: Context): Float? {
		val pref =
			context.getSharedPreferences(PREFS_NAME_SPEED, Context.MODE_PRIVATE).getFloat(PREFS_SELECTED_SPEED, -1f)
		// The stored default is -1f, and any value at or below zero counts as unset; a saved 0f
		// reads back as null.
		return if (pref > 0) pref else null
	}
	
	/**
	 * Adds no fallback; it returns the same nullable result as getSelectedSpeedOrNull.
	 */
	fun getSelectedSpeed(context: Context): Float? {
		return getSelectedSpeedOrNull(context)
	}
	
	fun getSelectedVideoQualityOrNull(context: Context): QualityUtils.Quality? {
		val ordinal =
			context.getSharedPreferences(PREFS_NAME_QUALITY, Context.MODE_PRIVATE).getInt(PREFS_SELECTED_QUALITY, -1)
		// Quality is stored as an enum ordinal, so reordering QualityUtils.Quality changes what
		// existing saved ints map to.
		return if (ordinal >= 0) QualityUtils.Quality.values()[ordinal] else null
	}
	
	fun getSelectedVideoQuality(context: Context): QualityUtils.Quality {
		// Falls back to QualityUtils.getDefaultQuality() when nothing was saved.
		return getSelectedVideoQualityOrNull(context) ?: QualityUtils.getDefaultQuality()
	}

	fun isEcoModeEnabled(context: Context): Boolean {
		val prefs = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE)
		// Reads false when eco mode was never saved.
		return prefs.getBoolean(KEY_ECO_MODE, false)
	}

	fun saveEcoModeEnabled(context: Context, enabled: Boolean) {
		context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE).edit {
			putBoolean(KEY_ECO_MODE, enabled)
		}
	}
	
	/**
	 * The zoom flag lives in the quality file under its own key.
	 */
	internal fun isZoomedVideoChosen(context: Context): Boolean {
		return context.getSharedPreferences(PREFS_NAME_QUALITY, Context.MODE_PRIVATE)
			.getBoolean(PREFS_ZOOMED_VIDEO, DEFAULT_NOT_ZOOMED_VIDEO)
	}
	
	/**
	 * No check against SPEED_ARRAY or the sign; a value of zero or below saved here reads back as
	 * null.
	 */
	fun saveSelectedSpeed(context: Context, speed: Float) {
		context.getSharedPreferences(PREFS_NAME_SPEED, Context.MODE_PRIVATE).edit().apply {
			putFloat(PREFS_SELECTED_SPEED, speed)
			apply()
		}
	}
	
	fun saveSelectedVideoQuality(context: Context, quality: QualityUtils.Quality?) {
		context.getSharedPreferences(PREFS_NAME_QUALITY, Context.MODE_PRIVATE).edit().apply {
			// A null quality saves ordinal 0, so it reads back as the first enum constant rather
			// than as unset.
			putInt(PREFS_SELECTED_QUALITY, quality?.ordinal ?: DEFAULT_QUALITY_INDEX)
			apply()
		}
	}
	
	internal fun saveZoomedVideo(context: Context, zoomedVideo: Boolean) {
		context.getSharedPreferences(PREFS_NAME_QUALITY, Context.MODE_PRIVATE).edit().apply {
			putBoolean(PREFS_ZOOMED_VIDEO, zoomedVideo)
			apply()
		}
	}
	
	/**
	 * The first element is audio and the second is subtitles, matching the order used by
	 * saveTracks.
	 */
	override fun getTracks(context: Context) = Pair(getSelectedMultiAudioTrack(context), getSelectedSubtitleTrack(context))
	
	override fun saveTracks(
		context: Context,
		tracks: Pair<TrackFormat?, TrackFormat?>,
	) = saveAudioSubtitlesTracks(context, tracks.first, tracks.second)
}
