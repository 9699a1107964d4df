/*
 * Builds the FtvApi client. The public create only forwards to createApi, which maps the
 * Environment to an API flavour, sends the platform string as the user agent and fixes the cache
 * size at 1,000. It also passes the ApiWatcher through as the access-token watcher, and installs a
 * content watcher that hands each loaded ContentResponse to the image builder's addContentImages,
 * along with the slider id when one is given.
 */
package app.cache

import api.ftv.ApiFlavour
import api.ftv.ApiWatcher
import api.ftv.ContentWatcher
import api.ftv.FtvApi
import api.ftv.FtvApiFactory
import app.domain.Environment
import app.mapping.addContentImages
import fr.telrobex.ftvapi.model.ContentResponse
import image.ImageUrlBuilder
import java.io.File

object ApiClientFactory {

    fun create(
        cacheDirectory: File,
        platform: String,
        boConfiguration: Environment,
        imageTailor: ImageUrlBuilder,
        apiWatcher: ApiWatcher,
        shouldLog: Boolean,
    ): FtvApi {
        return createApi(cacheDirectory, platform, boConfiguration, imageTailor, apiWatcher, shouldLog)
    }

    private fun createApi(
        cacheDirectory: File,
        platform: String,
        boConfiguration: Environment,
        imageTailor: ImageUrlBuilder,
        apiWatcher: ApiWatcher,
        shouldLog: Boolean,
    ): FtvApi {

        return FtvApiFactory.create(
            flavour(boConfiguration),
            cacheDirectory,
            shouldLog,
            userAgent = platform,
            cacheSize = 1_000,
            contentWatcher = contentWatcher(imageTailor),
            accessTokenWatcher = apiWatcher,
        )
    }

    private fun flavour(boConfiguration: Environment): ApiFlavour {
        // The when has no else branch, so adding an Environment value stops compilation here until
        // it is mapped to a flavour.
        return when (boConfiguration) {
            Environment.PROD -> ApiFlavour.Production
            Environment.PREPROD -> ApiFlavour.PreProduction
        }
    }

    private fun contentWatcher(imageTailor: ImageUrlBuilder): ContentWatcher {
        return object : ContentWatcher {
            override fun onContentLoaded(contentResponse: ContentResponse) {
                imageTailor.addContentImages(contentResponse)
            }

            override fun onContentLoadedWithTitle(contentResponse: ContentResponse, sliderId: String) {
                imageTailor.addContentImages(contentResponse, sliderId)
            }
        }
    }
}
