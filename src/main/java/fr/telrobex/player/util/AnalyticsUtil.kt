/*
 * Turns the cause of an ExoPlaybackException into an FtvPlayerError value and a short detail
 * string for analytics, and builds lowercase ASCII slugs from free text. Both error functions
 * switch on e.cause with a when whose branches are tried top to bottom, so the first matching type
 * wins and a subclass must come before its parent. Slug building runs the single-word slugify on
 * each word and then joins the results.
 */
package fr.telrobex.player.util

import android.media.MediaCodec
import android.util.Log

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.google.android.exoplayer2.text.SubtitleDecoderException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.Loader
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException

import fr.telrobex.player.core.error.FtvPlayerError

import java.text.Normalizer
import java.util.Locale

object AnalyticsUtil {

    /**
     * Picks video when the exception is the video subclass or its codec MIME type is video, and
     * audio when the MIME type is audio. Otherwise it returns ExoPlayerUnknownError, which
     * includes the case where codecInfo is null.
     */
    private fun handleMediaCodecDecoderException(ex: MediaCodecDecoderException): FtvPlayerError {
        return if (ex is MediaCodecVideoDecoderException || MimeTypes.isVideo(ex.codecInfo?.codecMimeType))
            FtvPlayerError.CodecVideoDecoderError
        else
            if (MimeTypes.isAudio(ex.codecInfo?.codecMimeType)) FtvPlayerError.CodecAudioDecoderError else FtvPlayerError.ExoPlayerUnknownError
    }

    /**
     * Builds one piece of context for each known cause type, such as the HTTP response code or the
     * stuck playlist URL. Unlisted causes get their class name, message and full stack trace.
     */
    fun getExoExceptionDetails(e: ExoPlaybackException): String {
        val exception = e.cause

        val details: String
        when (exception) {
            is UnrecognizedInputFormatException -> details = "Uri : " + exception.uri
            is HttpDataSource.InvalidResponseCodeException -> details =
                    "Response code : " + exception.responseCode
            is MediaCodecRenderer.DecoderInitializationException ->
                details = "Mime type : " + exception.mimeType
            is AudioSink.InitializationException -> details =
                    "Audio track state : " + exception.audioTrackState
            is AudioSink.WriteException -> details = "Error code : " + exception.errorCode
            is HlsPlaylistTracker.PlaylistStuckException -> details = "URL : " + exception.url
            is HlsPlaylistTracker.PlaylistResetException -> details = "URL : " + exception.url
            // A null cause matches here, since null is not a Throwable, so it yields an empty
            // string.
            !is Throwable -> details = ""
            else -> details = "class: " + exception.javaClass.simpleName +
                    " cause message: " + exception.message +
                    " cause stacktrace: " + Log.getStackTraceString(exception)
        }

        return details
    }

    /**
     * Maps the cause to an FtvPlayerError. A null cause or any unlisted type falls through to
     * ExoPlayerUnknownError.
     */
    fun getFtvExoPlayerError(e: ExoPlaybackException): FtvPlayerError {
        return when (e.cause) {
            is UnrecognizedInputFormatException -> FtvPlayerError.UnrecognizedInputFormatException
            is DrmSession.DrmSessionException -> FtvPlayerError.DrmLicenseError
            is HttpDataSource.InvalidResponseCodeException -> FtvPlayerError.InvalidResponseCodeException
            is HttpDataSource.HttpDataSourceException -> {
                // Reached for any HttpDataSourceException other than InvalidResponseCodeException,
                // a subtype matched just above. Its type picks open, read or close, and any other
                // type value gives ExoPlayerUnknownError.
                when ((e.cause as HttpDataSource.HttpDataSourceException).type) {
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN -> FtvPlayerError.HttpDataSourceExceptionOpen
                    HttpDataSource.HttpDataSourceException.TYPE_READ -> FtvPlayerError.HttpDataSourceExceptionRead
                    HttpDataSource.HttpDataSourceException.TYPE_CLOSE -> FtvPlayerError.HttpDataSourceExceptionClose
                    else -> FtvPlayerError.ExoPlayerUnknownError
                }
            }
            is MediaCodecRenderer.DecoderInitializationException -> FtvPlayerError.DecoderInitializationException
            is Loader.UnexpectedLoaderException -> FtvPlayerError.UnexpectedLoaderException
            is MediaCodecUtil.DecoderQueryException -> FtvPlayerError.DecoderQueryException
            is ParserException -> FtvPlayerError.ParserException
            is AudioSink.InitializationException -> FtvPlayerError.AudioSinkInitializationException
            is AudioSink.WriteException -> FtvPlayerError.AudioSinkWriteException
            is SubtitleDecoderException -> FtvPlayerError.SubtitleDecoderException
            is HlsPlaylistTracker.PlaylistStuckException -> FtvPlayerError.PlaylistStuckException
            is HlsPlaylistTracker.PlaylistResetException -> FtvPlayerError.PlaylistResetException
            is BehindLiveWindowException -> FtvPlayerError.BehindLiveWindowException
            is MediaCodecDecoderException -> handleMediaCodecDecoderException((e.cause) as MediaCodecDecoderException)
            is MediaCodec.CodecException -> FtvPlayerError.CodecError
            else -> FtvPlayerError.ExoPlayerUnknownError
        }
    }

    /**
     * Take multiple strings and return a string slug combining them with a "-" by default
     *
     * @param words an array of single strings to transform to slugs e.g. (["string A", "string B"]
     * @param separator a string that glues slugs together e.g. ("-")
     * @return the slug e.g. ("string_a-string_b")
     */
    internal fun slugify(vararg words: String?, separator: String = "-"): String {
        // Each word, null included, is slugified on its own, so a null becomes an empty slug:
        // ("a", null) gives "a-".
        val slugs: MutableList<String> = ArrayList()

        for (value in words) {
            slugs.add(slugify(value))
        }

        return slugs.joinToString(separator)
    }

    /**
     * Take a string and return a string slug (all lowercase with no spaces)
     *
     * @param word the string to be slugified
     * @return the slug
     */
    internal fun slugify(word: String?): String {
        // NFD splits accented letters into a base letter plus a mark, and the ASCII filter then
        // drops the mark. Other symbols become spaces, the ends are trimmed and inner space runs
        // become one underscore. For "Été 2 !" the steps give "Ete 2 !", then "Ete 2  ", then "Ete
        // 2", then "Ete_2", and finally "ete_2". A null word gives an empty string.
        return word?.let {
            Normalizer.normalize(it, Normalizer.Form.NFD)
                .replace("[^\\p{ASCII}]".toRegex(), "")
                .replace("[^a-zA-Z0-9\\s]+".toRegex(), " ")
                .trim()
                .replace("\\s+".toRegex(), "_")
                .lowercase(Locale.FRENCH)
        } ?: ""
    }
}
