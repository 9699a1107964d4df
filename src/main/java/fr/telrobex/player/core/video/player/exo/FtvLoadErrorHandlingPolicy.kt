package fr.telrobex.player.core.video.player.exo

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

/**
 * ExoPlayer's default policy, except that a refused stream (HTTP 401/403: token or geo refusal) is
 * not retried: it is reported at once.
 */
internal class FtvLoadErrorHandlingPolicy : DefaultLoadErrorHandlingPolicy(MIN_RETRY_COUNT) {

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val error = loadErrorInfo.exception
        if (error is HttpDataSource.InvalidResponseCodeException && (error.responseCode == 401 || error.responseCode == 403)) {
            return com.google.android.exoplayer2.C.TIME_UNSET
        }
        return super.getRetryDelayMsFor(loadErrorInfo)
    }

    private companion object {
        const val MIN_RETRY_COUNT = 5
    }
}
