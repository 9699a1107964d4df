/*
 * Classifies source-type ExoPlayer errors: isBehindLiveWindow searches the whole cause chain of
 * the source exception for a BehindLiveWindowException, while isIndexOutOfBounds only accepts an
 * UnexpectedLoaderException whose direct cause is an IndexOutOfBoundsException.
 */
package fr.telrobex.player.util.extensions

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlaybackException.TYPE_SOURCE
import com.google.android.exoplayer2.source.BehindLiveWindowException
import com.google.android.exoplayer2.upstream.Loader.UnexpectedLoaderException

internal fun ExoPlaybackException.isBehindLiveWindow(): Boolean {
    // This check comes first because ExoPlayer only allows reading sourceException on TYPE_SOURCE
    // errors.
    if (type != TYPE_SOURCE) {
        return false
    }
    var cause: Throwable? = sourceException
    while (cause != null) {
        if (cause is BehindLiveWindowException) {
            return true
        }
        cause = cause.cause
    }
    return false
}

internal fun ExoPlaybackException.isIndexOutOfBounds(): Boolean {
    if (type != TYPE_SOURCE) {
        return false
    }
    return if (sourceException is UnexpectedLoaderException) {
        val unexpectedLoaderException = sourceException as? UnexpectedLoaderException
        unexpectedLoaderException?.cause is IndexOutOfBoundsException
    } else {
        false
    }
}
