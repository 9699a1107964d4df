/*
 * Sets up server-side ad insertion for a video through a MediaTailor web service. retrieveDai
 * opens a session and rewrites the video's playback and tracking URLs, and pollDai later fetches
 * ad tracking data from a tracking URL. retrieveDai changes the FtvVideo it is given, so callers
 * read the updated media URL and trackingUrl from that same object afterwards.
 */
package fr.telrobex.player.core.scheduler

import android.content.Context
import android.net.Uri
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.tracking.consent.FreeWheelConsent
import fr.telrobex.player.util.UserAgentUtils
import fr.telrobex.player.webservice.model.mediatailor.MediaTailorTracking
import fr.telrobex.player.webservice.service.mediatailor.MediaTailorWebService
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import java.net.URL

internal class DaiRetrieverImpl(
    private val context: Context,
    private val mediaTailor: MediaTailorWebService,
) : DaiRetriever {

    /**
     * Opens a MediaTailor session with server-side reporting. It then points video.media.url at
     * the original manifest with the session's aws.sessionId appended, and sets and returns
     * video.trackingUrl.
     */
    override suspend fun retrieveDai(video: FtvVideo, freewheelConsent: FreeWheelConsent?): String? {
        val trackingUrl = video.infoOeuvre?.mediaTailorUrl
        val userAgent = UserAgentUtils.getUserAgent(context)
        // The session request is the JSON object {"reportingMode":"server"} sent with a JSON
        // content type.
        val json = MediaType.parse("application/json; charset=utf-8")
        val requestBody = JSONObject().apply {
            put("reportingMode", "server")
        }
        val request = RequestBody.create(json, requestBody.toString())
        val response = mediaTailor.getTrackingUrl(trackingUrl, userAgent, request)
        val manifest = response?.manifestUrl

        val originalManifest = URL(video.media?.url)
        // Only the scheme, host and path of the original manifest are kept, so its port and any
        // query string are dropped before aws.sessionId is appended.
        val finalUrl = Uri.Builder()
            .scheme(originalManifest.protocol)
            .authority(originalManifest.host)
            .path(originalManifest.path)

        // The session id comes from the manifest URL returned by MediaTailor; for example,
        // ...?aws.sessionId=abc gives abc.
        val sessionAws = Uri.parse(manifest).getQueryParameter("aws.sessionId")

        val mediaTailorManifestAds = URL(video.infoOeuvre?.mediaTailorUrl)
        // The tracking URL joins the scheme and host of the MediaTailor session URL with the
        // tracking path from the response.
        video.trackingUrl = Uri.Builder()
            .scheme(mediaTailorManifestAds.protocol)
            .authority(mediaTailorManifestAds.host)
            .path(response?.trackingUrl)
            .build()
            .toString()

        video.media?.url = finalUrl
            .appendQueryParameter("aws.sessionId", sessionAws)
            .build()
            .toString()
        return video.trackingUrl
    }

    /**
     * The URL passed in can be the trackingUrl that retrieveDai stored on the video.
     */
    override suspend fun pollDai(trackingUrl: String): MediaTailorTracking? {
        return mediaTailor.getAds(trackingUrl)
    }
}
