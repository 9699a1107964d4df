/*
 * Builds ExoPlayer download requests for DASH and HLS streams, and the WorkManager request that
 * runs an offline download. buildRequestBundle infers the stream type from the URI and fetches the
 * manifest over HTTP. It picks the video track that matches the requested quality, using the
 * bitrate thresholds carried by Offline, and returns the request with its stream keys and the
 * summed bitrate of the selected tracks. getDownloadWorkRequest packs the video id, the wifi flag,
 * the quality ordinal and the image URL into the worker's input, and tags the work with the
 * per-video tag from getWorkTag.
 */
package fr.telrobex.player.offline.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.dash.DashUtil
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import fr.telrobex.player.offline.FtvOfflineQuality
import fr.telrobex.player.offline.config.FtvOfflineOptions
import fr.telrobex.player.offline.work.FtvOfflineWorker
import fr.telrobex.player.util.UserAgentUtils
import fr.telrobex.player.webservice.model.gateway.Offline
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL

object FtvDownloadHelper {

    /**
     * Shared by every manifest fetch here: connect and read timeouts of 30 seconds, no redirects
     * between http and https, and the app's user agent.
     */
    private fun buildHttpDataSourceFactory(context: Context): DefaultHttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(UserAgentUtils.getUserAgent(context))
            .setConnectTimeoutMs(30000)
            .setReadTimeoutMs(30000)
            .setAllowCrossProtocolRedirects(false)
    }

    private fun getDashManifest(dataSource: DataSource, uri: Uri): DashManifest {
        return DashUtil.loadManifest(dataSource, uri)
    }

    private data class StreamProperties(
        val streamKeys: List<StreamKey>,
        val bitrateSum: Long
    )

    data class RequestBundle(
        val request: DownloadRequest,
        val bitrateSum: Long
    )

    /**
     * Reads are served from the cache first. Misses go upstream through the HTTP factory above, so
     * downloaded data uses the same user agent and timeouts as the manifest fetches.
     */
    fun buildCacheDataSourceFactory(context: Context, cache: Cache): CacheDataSource.Factory {

        return CacheDataSource.Factory()
            .setCache(cache).setUpstreamDataSourceFactory(
                DefaultDataSourceFactory(
                    context,
                    null,
                    buildHttpDataSourceFactory(context)
                )
            )
    }

    /**
     * Reads the HLS master playlist line by line. Audio and subtitle #EXT-X-MEDIA entries are only
     * counted. Each #EXT-X-STREAM-INF entry that has BANDWIDTH adds a Format, and the URI line
     * that follows it is kept, so qualityLine ends up holding the last variant's playlist. That
     * playlist is then read to count its segments.
     */
    private fun getHlsStreamKey(
        quality: FtvOfflineQuality,
        offline: Offline?,
        request: DownloadRequest
    ): StreamProperties {

        val url = URL(request.uri.toString())
        val reader = BufferedReader(InputStreamReader(url.openStream()))
        var line = reader.readLine()

        val qualities = mutableListOf<Format>()

        var qualityLine: String? = null
        var audioTracks = 0
        var subtitles = 0

        while (line != null) {
            reader.mark(0)
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                if (line.contains("BANDWIDTH")) {
                    // For "#EXT-X-STREAM-INF:BANDWIDTH=1280000,RESOLUTION=640x360", the splits
                    // give "=1280000,RESOLUTION=640x360", then "1280000,RESOLUTION", then
                    // "1280000". With only the peak set, Format.bitrate reports that same value.
                    val format = Format.Builder()
                        .setPeakBitrate(
                            line.split("BANDWIDTH")[1].split("=")[1].split(",")[0].toInt()
                        )
                        .build()
                    qualities.add(format)
                    // Reading here consumes the variant URI, so the loop never tests that line as
                    // a tag.
                    qualityLine = reader.readLine()
                }
            } else if (line.startsWith("#EXT-X-MEDIA:TYPE=AUDIO")) {
                audioTracks++
            } else if (line.startsWith("#EXT-X-MEDIA:TYPE=SUBTITLES")) {
                subtitles++
            }
            line = reader.readLine()
        }
        reader.close()

        var segmentCount = 0

        if (qualityLine != null) {
            val playlistUrl = getPlaylistUrl(request.uri.toString(), qualityLine)
            val showUrl = URL(playlistUrl)
            val reader = BufferedReader(InputStreamReader(showUrl.openStream()))
            var line = reader.readLine()

            while (line != null) {
                // Every line that is not a tag or comment counts as one segment URI.
                if (!line.startsWith("#")) {
                    segmentCount++
                }
                line = reader.readLine()
            }
            reader.close()
        }

        var trackIndex = 0
        var bitrateSum = 0L

        val streamKeys: MutableList<StreamKey> = mutableListOf()

        // With no segments, no keys are built and bitrateSum stays 0, so the quality lookup is
        // skipped.
        if (segmentCount > 0) {
            trackIndex = getTrackIndexByQuality(offline, quality, qualities)
            bitrateSum += qualities[trackIndex].bitrate
        }

        // Each segment index gets a key for the chosen video track in group 0, one key per audio
        // track in group 1, and one per subtitle in group 2. For example, 3 segments with 2 audio
        // tracks and 1 subtitle give 3 × (1 + 2 + 1) = 12 keys.
        for (i in 0 until segmentCount) {
            streamKeys.add(StreamKey(i, 0, trackIndex))
            for (audioIndex in 0 until audioTracks) {
                streamKeys.add(StreamKey(i, 1, audioIndex))
            }
            for (subIndex in 0 until subtitles) {
                streamKeys.add(StreamKey(i, 2, subIndex))
            }
        }

        return StreamProperties(streamKeys, bitrateSum)
    }

    /**
     * Walks every period of the DASH manifest. In a video adaptation set only the representation
     * picked by quality is kept. In any other adaptation set every representation is kept. The
     * bitrate of each kept representation is added to bitrateSum.
     */
    private fun getDashStreamKey(
        context: Context,
        quality: FtvOfflineQuality,
        offline: Offline?,
        request: DownloadRequest
    ): StreamProperties {

        val dataSource = buildHttpDataSourceFactory(context).createDataSource()

        val manifest = getDashManifest(dataSource, request.uri)
        val streamKeys: ArrayList<StreamKey> = ArrayList()
        var bitrateSum = 0L
        for (periodIndex in 0 until manifest.periodCount) {
            val period = manifest.getPeriod(periodIndex)
            for (adaptationSetIndex in period.adaptationSets.indices) {
                val adaptation = period.adaptationSets[adaptationSetIndex]
                if (adaptation.type == C.TRACK_TYPE_VIDEO) {
                    val qualities = adaptation.representations.map { it.format }
                    val trackIndex = getTrackIndexByQuality(offline, quality, qualities)
                    bitrateSum += adaptation.representations[trackIndex].format.bitrate
                    streamKeys.add(StreamKey(periodIndex, adaptationSetIndex, trackIndex))
                } else {
                    for (index in period.adaptationSets[adaptationSetIndex].representations.indices) {
                        val representation =
                            period.adaptationSets[adaptationSetIndex].representations[index]
                        bitrateSum += representation.format.bitrate
                        streamKeys.add(StreamKey(periodIndex, adaptationSetIndex, index))
                    }
                }
            }
        }
        return StreamProperties(streamKeys, bitrateSum)
    }

    private fun getStreamProperties(
        context: Context,
        quality: FtvOfflineQuality,
        offline: Offline?,
        request: DownloadRequest
    ): StreamProperties {
        // Only DASH and HLS are accepted; any other content type inferred from the URI throws.
        when (val type = Util.inferContentType(request.uri, null)) {
            C.TYPE_DASH -> {
                return getDashStreamKey(context, quality, offline, request)
            }
            C.TYPE_HLS -> {
                return getHlsStreamKey(quality, offline, request)
            }
            else -> {
                throw IllegalStateException("Unsupported type: $type")
            }
        }
    }

    private fun getPlaylistUrl(masterUrl: String, playlistUrl: String): String {
        // The "http" prefix also matches "https", so absolute URIs are returned unchanged.
        if (playlistUrl.startsWith("http")) return playlistUrl
        return masterUrl.substring(0, masterUrl.lastIndexOf('/') + 1) + playlistUrl
    }

    /**
     * Looks up the Offline threshold for the quality and compares it with each bitrate divided by
     * 1000. It returns the first format at or above the threshold, so the result depends on list
     * order. If either offline or the threshold is null, the result is 0. Example: with bitrates
     * 800000, 1500000 and 3000000, a target of 1200 gives index 1 (800 < 1200 ≤ 1500), and a
     * target of 5000 matches nothing and gives index 2.
     */
    private fun getTrackIndexByQuality(
        offline: Offline?,
        quality: FtvOfflineQuality,
        qualities: List<Format>
    ): Int {
        val targetBitrate = when (quality) {
            FtvOfflineQuality.LOW -> {
                offline?.lowQuality
            }
            FtvOfflineQuality.MEDIUM -> {
                offline?.mediumQuality
            }
            FtvOfflineQuality.HIGH -> {
                offline?.highQuality
            }
            else -> {
                offline?.defaultQuality
            }
        }
        var trackIndex = 0
        targetBitrate?.let {
            trackIndex = qualities.indexOfFirst { it.bitrate / 1000 >= targetBitrate }
            // No matching bitrate : load the highest bitrate
            if (trackIndex < 0)
                trackIndex = qualities.size - 1
        }
        return trackIndex
    }

    /**
     * getAdaptiveMimeTypeForContentType yields null for non-adaptive types, which this turns into
     * an exception.
     */
    private fun getType(uri: Uri): String {
        return Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri, null))
            ?: throw IllegalStateException("Unsupported type: $uri")
    }

    /**
     * Removal needs only the id, the URI and the MIME type; no stream keys or data are set.
     */
    fun buildRemoveRequest(id: String, uri: Uri): DownloadRequest {
        return DownloadRequest.Builder(id, uri).apply {
            setMimeType(getType(uri))
        }.build()
    }

    fun buildRequestBundle(
        context: Context,
        id: String,
        uri: Uri,
        data: ByteArray,
        quality: FtvOfflineQuality,
        offline: Offline?
    ): RequestBundle {
        val requestBuilder = DownloadRequest.Builder(id, uri).apply {
            setMimeType(getType(uri))
        }
        // A provisional request is built only to carry the URI. The final request comes from the
        // same builder, with the stream keys and the caller's opaque data added.
        val streamProperties =
            getStreamProperties(context, quality, offline, requestBuilder.build())
        val request = requestBuilder
            .setStreamKeys(streamProperties.streamKeys)
            .setData(data)
            .build()
        return RequestBundle(request, streamProperties.bitrateSum)
    }

    fun getDownloadWorkRequest(
        videoId: String,
        wifiOnly: Boolean,
        options: FtvOfflineOptions?
    ): OneTimeWorkRequest {
        val urlData = Data.Builder()
            .putString("key_extra_video_id", videoId)
            .putBoolean("key_wifi_only", wifiOnly)

        options?.quality?.let {
            urlData.putInt("key_quality", it.ordinal)
        }

        options?.image?.let {
            urlData.putString("key_image_url", it)
        }

        // The only constraint is a connection of any kind; wifiOnly travels as input data, not as
        // an unmetered-network constraint.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val builder =
            OneTimeWorkRequestBuilder<FtvOfflineWorker>()

        // Expedited only on API levels above R; once the expedited quota runs out, the policy lets
        // the work run as normal work.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        }

        return builder
            .setConstraints(constraints)
            .setInputData(urlData.build())
            .addTag(getWorkTag(videoId))
            .addTag("fr.telrobex.player.offline")
            .addTag("fr.telrobex.player.offline_download")
            .build()
    }

    /**
     * Works for DASH only. It loads the manifest and reads the format with DRM init data from the
     * first period, and it may return null.
     */
    fun getFormatWithDrmInitData(context: Context, uri: String): Format? {
        val dataSource = buildHttpDataSourceFactory(context).createDataSource()

        val videoUri = Uri.parse(uri)
        val manifest = getDashManifest(dataSource, videoUri)

        return DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0))
    }

    /**
     * Per-video tag, so the work for one video can be addressed apart from the shared offline
     * tags.
     */
    fun getWorkTag(videoId: String): String {
        return "fr.telrobex.player.offline_video_id_${videoId}"
    }
}
