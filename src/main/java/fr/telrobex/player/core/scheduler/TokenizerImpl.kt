package fr.telrobex.player.core.scheduler

import android.content.Context
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.util.NetworkUtil
import fr.telrobex.player.util.TextUtils
import fr.telrobex.player.webservice.model.gateway.TokenBody
import fr.telrobex.player.webservice.model.token.Token
import fr.telrobex.player.webservice.service.token.TokenizerWebService
import java.io.IOException
import java.net.UnknownHostException

/**
 * Tokenizes the video access according to its workflow: for a DRM video, calls the DRM [tokenizerService]
 * for the license token and stores it with its expiration date in the media of the video. For the Akamai
 * and DAI workflows, asks for a tokenized url by calling [TokenizerImpl.tokenizeVideoPath].
 */

class TokenizerImpl(
    private val tokenizerService: TokenizerWebService,
    private val context: Context
) : Tokenizer {

    companion object {
        /** Max number of attempts to get the DRM token */
        private const val MAX_DRM_ATTEMPT = 2
    }

    /**
     * In case of DRM video, 2 attempts are done to get the license token, if one is successful
     * the result is added to the media of the video. If not an [FtvPlayerException] is thrown.
     */
    private suspend fun drmTokenize(ftvVideo: FtvVideo) {
        // Both attempts send the same request back to back with no delay. A failed or token-less
        // response leads to the second attempt. An exception thrown by getDrmToken is not caught
        // here, so it ends the loop at once.
        for (i in 1..MAX_DRM_ATTEMPT) {
            val response = tokenizerService.getDrmToken(
                ftvVideo.infoOeuvre?.video?.token,
                TokenBody(
                    ftvVideo.infoOeuvre?.id,
                    ftvVideo.infoOeuvre?.video?.drmType,
                    ftvVideo.infoOeuvre?.video?.licenseType
                )
            )
            // A success code is not enough: a body without a token also counts as a failed
            // attempt.
            if (response.isSuccessful && response.body()?.token != null) {
                ftvVideo.media?.token = response.body()?.token
                ftvVideo.media?.expirationDate = response.body()?.expirationDate
                return
            }
        }
        // This is reached only after MAX_DRM_ATTEMPT responses that all lacked a token.
        throw FtvPlayerException(
            FtvPlayerError.DrmTokenError, null, FtvPlayerError.DrmTokenError.details
        )
    }

    @Throws(IOException::class)
    private suspend fun requestGetTokenSync(
        dataServiceTokenUrl: String?,
        configUrl: String?
    ): Token?{
        // A null or empty token url falls back to the default token endpoint. configUrl is passed
        // through unchanged in both cases.
        return if (!dataServiceTokenUrl.isNullOrEmpty()) {
            tokenizerService.getToken(dataServiceTokenUrl, configUrl)
        } else {
            tokenizerService.getDefaultToken(configUrl)
        }
    }

    /**
     * Asks for a tokenized url of the video and replaces the media url with it, if an issue occurs an
     * [FtvPlayerException] is thrown.
     */
    private suspend fun tokenizeVideoPath(ftvVideo: FtvVideo) {
        runCatching {
            requestGetTokenSync(
                ftvVideo.infoOeuvre?.token,
                ftvVideo.media?.url
            )
        }.onSuccess {
            // A throw inside onSuccess is not caught by the onFailure below. It propagates as
            // TokenizationInvalidResponseError rather than being remapped to UnknowError.
            if (it == null || TextUtils.isEmpty(it.url)) {
                throw FtvPlayerException(
                    FtvPlayerError.TokenizationInvalidResponseError, null, Exception()
                )
            }
            ftvVideo.media?.url = it.url
        }.onFailure {
            // UnknownHostException must be matched before Exception. Connectivity then separates
            // "device offline" from "host not resolved". Throwables that are not Exceptions are
            // rethrown unchanged.
            when (it) {
                is UnknownHostException -> {
                    if (!NetworkUtil.isConnected(context)) {
                        throw FtvPlayerException(FtvPlayerError.NetworkAccessUnresolvedError, null, it)
                    } else {
                        throw FtvPlayerException(FtvPlayerError.NetworkAccessUnknownHostError, null, it)
                    }
                }
                is Exception -> throw FtvPlayerException(FtvPlayerError.UnknowError, null, it)
                else -> throw it
            }
        }
    }

    override suspend fun tokenize(ftvVideo: FtvVideo) {
        // With a null or empty token nothing is done and the media url is kept. An unmatched
        // workflow is also a no-op.
        if (ftvVideo.infoOeuvre?.token?.isNotEmpty() == true) {
            // This compares the raw workflow string against Workflow.value.
            if (ftvVideo.infoOeuvre?.video?.workflow == Workflow.WORKFLOW_TOKEN_VUALTO.value) {
                drmTokenize(ftvVideo)
            } else if (
                ftvVideo.infoOeuvre?.video?.workflow == Workflow.WORKFLOW_TOKEN_AKAMAI.value ||
                ftvVideo.infoOeuvre?.video?.workflow == Workflow.WORKFLOW_DAI.value
            ) {
                tokenizeVideoPath(ftvVideo)
            }
        }
    }
}
